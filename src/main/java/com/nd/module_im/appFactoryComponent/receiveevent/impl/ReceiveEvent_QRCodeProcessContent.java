/*
 * Takes the result of a QR code scan and, when the scan succeeded, hands the scanned text to
 * QrcodeOperation to open the page that matches its type.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.qrcode.QrcodeOperation;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 二维码扫描返回结果
 */
public class ReceiveEvent_QRCodeProcessContent extends ReceiveEvent_Base{

    /**
     * 二维码扫描返回结果
     */
    private static final String EVENT_QRCODE_PROCESS_CONTENT = "qrcode_processcontent";
    /**
     * 二维码扫描返回结果 对应方法
     */
    private static final String DISPOSE_QRCODE_CONTENT = "disposeQrcodeContent";

    public ReceiveEvent_QRCodeProcessContent() {
        super(EVENT_QRCODE_PROCESS_CONTENT, DISPOSE_QRCODE_CONTENT, true);
    }

    /********************** 二维码扫描返回结果 **********************/

    /**
     * 二维码扫描返回结果
     * @param context
     * @param par
     * @return
     */
    private MapScriptable disposeQrcodeContent(Context context, MapScriptable par) {
        if(par != null && !par.isEmpty()) {
            // The result key must hold a Boolean. A missing key unboxes null and throws
            // NullPointerException, which nothing here catches.
            boolean result = (boolean)par.get("result");
            // On a failed scan, content is not read and nothing opens. Null is returned in every
            // case.
            if (result) {
                String content = (String) par.get("content");
                QrcodeOperation.INSTANCE.getActivityWithQRCodeType(context, content);
            }
        }
        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        return disposeQrcodeContent(context, par);
    }
}
