/*
 * Turns events and flush requests into messages for the collection handler: code 12345 carries an
 * EventInfo in obj, and code 12300 carries nothing and asks for a full flush. A null handler or
 * event makes the call do nothing.
 */
package com.nd.android.smartcan.datacollection;

import android.os.Handler;
import android.os.Message;

import com.nd.android.smartcan.datacollection.help.EventInfo;

public final class EventController {
    private EventController() {
    }

    public static void postEventInfo(Handler handler, EventInfo info) {
        if ((handler == null) || (info == null))
            return;
        Message msg = new Message();
        msg.what = 12345;
        msg.obj = info;
        handler.sendMessage(msg);
    }

    public static void postAllStop(Handler handler) {
        if (handler == null)
            return;
        Message msg = new Message();
        msg.what = 12300;
        handler.sendMessage(msg);
    }
}
