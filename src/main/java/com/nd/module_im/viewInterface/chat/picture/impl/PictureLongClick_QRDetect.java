/*
 * Menu item that passes the long-pressed bitmap to IMComponent for QR decoding.
 */
package com.nd.module_im.viewInterface.chat.picture.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.viewInterface.chat.picture.IPictureLongClick;

public class PictureLongClick_QRDetect implements IPictureLongClick {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.chat_detect_qr_code);
    }

    @Override
    public boolean isEnable(String imageUrl) {
        // Enabled for every url. OnPictureLongClickListener adds this item only after a positive
        // detection.
        return true;
    }

    @Override
    public void onClick(Context context, String imageUrl, Bitmap bmp) {
        // Without a bitmap the click does nothing.
        if(bmp != null){
            IMComponent.triggerDecodeQRCode(context, bmp);
        }
    }
}
