/*
 * Opens the contacts page when another module asks for it by method name.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 跳转到 通讯录
 */
public class ReceiveEvent_GoContact extends ReceiveEvent_Base{

    private static final String HANDLE_GO_CONTACT = "goContactPage";

    public ReceiveEvent_GoContact() {
        // The empty event name keeps this handler out of AppFactory registration. par is ignored,
        // and the flag passed to gotoContactActivity is always true.
        super("", HANDLE_GO_CONTACT, true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        // 跳转到通讯录页面
        ActivityUtil.gotoContactActivity(context, true);
        return null;
    }
}
