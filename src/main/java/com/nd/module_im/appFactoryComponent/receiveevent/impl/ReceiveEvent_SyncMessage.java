/*
 * Handler for syncMessage. Whatever parameters arrive, it calls IMDataSync.start() and returns
 * null, so the caller gets neither data nor any sign of the outcome.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import com.nd.module_im.IMDataSync;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Starts the sync of IM data.
 */
public class ReceiveEvent_SyncMessage extends ReceiveEvent_Base {

    private static final String HANDLE_METHOD = "syncMessage";

    public ReceiveEvent_SyncMessage() {
        // Empty event name: reached only through its method name.
        super("", HANDLE_METHOD, true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        IMDataSync.start();
        return null;
    }
}
