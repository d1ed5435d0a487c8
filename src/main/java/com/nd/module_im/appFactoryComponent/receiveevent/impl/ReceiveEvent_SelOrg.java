/*
 * Handler for selOrg. It ignores its parameters, opens the contacts screen with the flag true, and
 * returns no data.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Opens the contacts page, where the organisation is chosen.
 */
public class ReceiveEvent_SelOrg extends ReceiveEvent_Base {

    private static final String HANDLE_METHOD = "selOrg";

    public ReceiveEvent_SelOrg() {
        // Empty event name: reached only through its method name.
        super("", HANDLE_METHOD, true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        // The screen is started from whatever context the caller passed in.
        ActivityUtil.gotoContactActivity(context, true);
        return null;
    }
}
