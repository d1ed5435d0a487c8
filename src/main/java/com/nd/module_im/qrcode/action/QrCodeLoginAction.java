/*
 * Passes a scanned login code unchanged to the login confirmation screen, which extracts the
 * channel id from it itself.
 */
package com.nd.module_im.qrcode.action;

import android.content.Context;

import com.nd.module_im.qrcode.activity.LoginConfirmActivity;

public class QrCodeLoginAction implements IQrCodeAction {

    @Override
    public void action(Context context, String content) {
        LoginConfirmActivity.start(context, content);
    }
}
