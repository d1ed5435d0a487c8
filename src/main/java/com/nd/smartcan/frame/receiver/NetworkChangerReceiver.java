/*
 * Turns connectivity broadcasts into the current network type and connect or disconnect events on
 * the NetWorkMonitor singleton.
 */
package com.nd.smartcan.frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.smartcan.frame.util.NetWorkMonitor;

/**
 * 网络连接变化时通知 {@link NetWorkMonitor} 的监听者
 */
public class NetworkChangerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns at once for a null intent or any action other than a connectivity change.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        NetWorkMonitor monitor = NetWorkMonitor.instance();
        // The new type is stored before the listeners are notified, so a listener that reads the
        // monitor during the callback sees the new type. Having no active network, or one not
        // connected, sets the type to -1 and sends a disconnect event.
        if (info != null && info.isConnected()) {
            monitor.setCurrentType(info.getType());
            monitor.networkConnected();
        } else {
            monitor.setCurrentType(-1);
            monitor.networkDisconnected();
        }
    }
}
