/*
 * Handler for the method call queryServerTime. It ignores its parameters and answers a new map
 * that holds the IM server time, as _IMManager reports it, under the key server_time.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import nd.sdp.android.im.sdk._IMManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Answers the IM server time.
 */
public class ReceiveEvent_QueryServerTime extends ReceiveEvent_Base {

    private static final String HANDLE_METHOD = "queryServerTime";

    public ReceiveEvent_QueryServerTime() {
        // Empty event name: reached only through its method name.
        super("", HANDLE_METHOD, true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        // A new map is built on every call, so no two callers ever share a result object.
        MapScriptable result = new MapScriptable();
        result.put("server_time", _IMManager.instance.getServerTime());
        return result;
    }
}
