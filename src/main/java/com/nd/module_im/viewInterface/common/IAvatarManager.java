package com.nd.module_im.viewInterface.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 头像管理类接口
 */
public interface IAvatarManager {

    /**
     * 展示头像
     *
     * @param uri
     *            user的id或group的id，详见实现类
     * @param view
     *            展示头像的控件
     * @param isCircle
     *            是否为圆形头像
     */
    void displayAvatar(String uri, ImageView view, boolean isCircle);

    /**
     * 展示头像
     *
     * @param uri
     *            user的id或group的id，详见实现类
     * @param view
     *            展示头像的控件
     * @param isCircle
     *            是否为圆形头像
     * @param pOptions
     *            显示选项,如果为空取默认, 一般UI不用特殊制定, 遵循默认值
     */
    void displayAvatar(String uri, ImageView view, boolean isCircle, DisplayImageOptions pOptions);

    /**
     * 展示头像
     *
     * @param uri
     *            user的id或group的id，详见实现类
     * @param view
     *            展示头像的控件
     * @param isCircle
     *            是否为圆形头像
     * @param displayOption
     *            图片尺寸,如果为空取默认
     * @param pOptions
     *            显示选项,如果为空取默认, 一般UI不用特殊制定, 遵循默认值
     */
    void displayAvatar(String uri, ImageView view, boolean isCircle, CsManager.CS_FILE_SIZE displayOption, DisplayImageOptions pOptions);

    /**
     * 获取获取头像url
     *
     * @param uri
     *            user的id或group的id，详见实现类 不能为空
     *
     * @return url
     */
    String getDisplayUri(String uri);

    /**
     * 获取获取头像url
     *
     * @param uri
     *            user的id或group的id，详见实现类 不能为空
     * @param size
     *            图片尺寸
     * @return url
     */
    String getDisplayUri(String uri, CsManager.CS_FILE_SIZE size);

    /**
     * 点击头像事件
     *
     * @param context
     * @param uri
     *            user的id或group的id，详见实现类
     * @param pBundle
     *            如果Bundle不为空，Activity间的通信数据放入Bundle
     */
    void clickAvatar(Context context, String uri, Bundle pBundle);

    /**
     * 获取头像内存
     *
     * @param uri
     *            user的id或group的id，详见实现类 不能为空
     *
     * @return 头像对应的Bitmap
     */
    Bitmap getAvatarBitmap(Context context, String uri);

    /**
     * 删除头像Cache
     * 
     * @param uri
     */
    void removeCache(String uri);
}
