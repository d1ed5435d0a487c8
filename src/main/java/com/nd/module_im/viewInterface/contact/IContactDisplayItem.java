package com.nd.module_im.viewInterface.contact;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

/**
 *
 * 联系人模块，标签Item
 */
public interface IContactDisplayItem {
    /** 图标 */
    int getImage();

    /**
     * 显示图标
     * @param pImageView 容器对象
     */
    void showIcon(ImageView pImageView);

    /**
     * 显示提示文字
     * @param pTextView 容器对象
     * @param pIsSimple 简单显示
     */
    void showTip(TextView pTextView, boolean pIsSimple);

    /**
     * 点击事件
     * @param pActivity 当前Activity
     */
    void onClick(Activity pActivity);


    /**
     * 判断当前模式下是否显示
     * @param pType 当前显示模式
     * @return true表示在当前模式下显示，false表示在当前模式下隐藏
     */
    boolean isEnable(ContactDisplayType pType);
}
