/*
 * Handler for syncMessagePersonal. It ignores its parameters and only asks IMComponent to recount
 * unread messages asynchronously. This is the same step resetUnReadCount takes after marking
 * messages read. It returns null.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Counts the unread messages again and sends the count to the tab badge.
 */
public class ReceiveEvent_SyncMessagePersonal extends ReceiveEvent_Base {

    private static final String HANDLE_METHOD = "syncMessagePersonal";

    public ReceiveEvent_SyncMessagePersonal() {
        // Empty event name: reached only through its method name.
        super("", HANDLE_METHOD, true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        IMComponent.notifyMessageCountAsync(true);
        return null;
    }
}
