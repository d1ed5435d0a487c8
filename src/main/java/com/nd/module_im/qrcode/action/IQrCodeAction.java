/*
 * Interface for each kind of scanned QR code; action receives the context and the scanned content.
 */
package com.nd.module_im.qrcode.action;

import android.content.Context;

/**
 * What a scanned QR code of one kind (login, group, public account...) does.
 */
public interface IQrCodeAction {

    void action(Context context, String content);
}
