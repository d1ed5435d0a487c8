/*
 * Declares a handler for goSelectContactActivityForward with no event name, which does nothing
 * with its input.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 跳转到通讯录选择界面，准备转发
 */
public class ReceiveEvent_GoSelContactForward extends ReceiveEvent_Base{

    private static final String HANDLER_GO_SELECT_CONTACT_ACTIVITY_FORWARD = "goSelectContactActivityForward";

    public ReceiveEvent_GoSelContactForward() {
        super("", HANDLER_GO_SELECT_CONTACT_ACTIVITY_FORWARD, true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        // Returns null for any input.
        return null;
    }
}
