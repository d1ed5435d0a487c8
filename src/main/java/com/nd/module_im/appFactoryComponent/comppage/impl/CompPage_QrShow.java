/*
 * Handles "qrcode_show" by opening QrCodeShowActivity with a PersonalAction built from the
 * contactId parameter. getPage keeps the base null, and a null parameter map is logged and
 * ignored.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.util.Log;

import com.nd.module_im.group.activity.QrCodeShowActivity;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.Map;

public class CompPage_QrShow extends CompPage_Base {
    private static final String PAGE_QRCODE_SHOW = "qrcode_show";
    public static final String KEY_CONTACT_ID = "contactId";

    public CompPage_QrShow() {

    }

    @Override
    public String getPageName() {
        return PAGE_QRCODE_SHOW;
    }

    @Override
    public void goPage(Context ctx, PageUri pageUri) {
        Map<String, String> params = pageUri.getParam();
        if (params == null) {
            Log.w("imComponent", "params is null");
            return;
        }
        // The id is passed on unparsed and is null when the key is absent; any exception from
        // building the action or starting the screen is printed and swallowed.
        String contactId = params.get(KEY_CONTACT_ID);

        try {
            QrCodeShowActivity.gotoShowQR(ctx, new QrCodeShowActivity.PersonalAction(contactId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
