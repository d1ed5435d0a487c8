/*
 * Long-click action on a chat picture that opens its web address in WebViewActivity; it is offered
 * only for http and https addresses.
 */
package com.nd.module_im.viewInterface.chat.picture.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.module_im.R;
import com.nd.module_im.im.activity.WebViewActivity;
import com.nd.module_im.viewInterface.chat.picture.IPictureLongClick;

/**
 * Opens a picture of the web (http or https address) in the in-app browser.
 */
public class PictureLongClick_ViewInBrowse implements IPictureLongClick {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.chat_view_in_browser);
    }

    @Override
    public boolean isEnable(String imageUrl) {
        // Null, local paths and other schemes all return false, and the prefix match is case
        // sensitive.
        return imageUrl != null && (imageUrl.startsWith("http://") || imageUrl.startsWith("https://"));
    }

    @Override
    public void onClick(Context context, String imageUrl, Bitmap bmp) {
        // The bitmap is ignored; only the address is opened.
        WebViewActivity.open(context, imageUrl, null);
    }

    @Override
    public boolean equals(Object o) {
        // Every instance equals every other, so collections of actions treat them as a single
        // entry.
        return o instanceof PictureLongClick_ViewInBrowse;
    }

    @Override
    public int hashCode() {
        return PictureLongClick_ViewInBrowse.class.hashCode();
    }
}
