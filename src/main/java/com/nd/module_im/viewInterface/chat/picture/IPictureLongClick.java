package com.nd.module_im.viewInterface.chat.picture;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 针对图片提供的一些长按后的功能
 * 
 */
public interface IPictureLongClick {

    /**
     * 获取长按后按键显示文案
     * 
     * @param context
     * @return
     */
    String getLabel(Context context);

    /**
     * 功能是否起作用
     * 
     * @param imageUrl
     *            图片地址，file://* 或者http url,或者 content url
     * @return
     */
    boolean isEnable(String imageUrl);

    /**
     * 点击后的触发
     *
     * @param context
     * @param imageUrl
     * @param bmp
     *            图片的bitmap，不一定有值
     */
    void onClick(Context context, String imageUrl, Bitmap bmp);

}
