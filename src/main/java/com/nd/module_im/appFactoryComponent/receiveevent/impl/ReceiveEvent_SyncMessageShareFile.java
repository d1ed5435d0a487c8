/*
 * Handler for syncMessageShareFile. It sends a broadcast with action CHAT_FILE_LIST_ACTION and
 * KEY_COMMAND set to 100, then returns null. Any receiver registered for that action acts on it.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Asks the open chat file list to load its first page again.
 */
public class ReceiveEvent_SyncMessageShareFile extends ReceiveEvent_Base {

    private static final String HANDLE_METHOD = "syncMessageShareFile";

    public ReceiveEvent_SyncMessageShareFile() {
        // Empty event name: reached only through its method name.
        super("", HANDLE_METHOD, true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        Intent intent = new Intent("CHAT_FILE_LIST_ACTION");
        intent.putExtra("KEY_COMMAND", 100);
        // The broadcast names no target component, so if no receiver for the action is registered,
        // nothing happens.
        context.sendBroadcast(intent);
        return null;
    }
}
