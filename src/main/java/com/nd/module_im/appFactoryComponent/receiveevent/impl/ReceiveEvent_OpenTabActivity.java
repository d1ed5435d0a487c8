/*
 * Reacts to the outer tab page opening in three steps: it refreshes the message tab count, starts
 * IM if it is disconnected, and starts data sync.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.util.Log;

import com.nd.module_im.IMDataSync;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

/**
 * 开启最外层的页面
 */
public class ReceiveEvent_OpenTabActivity extends ReceiveEvent_Base {

    /**
     * 开启最外层的页面
     */
    private static final String EVENT_SEND_OPEN_TAB_ACTIVITY = "event_send_open_tab_activity";

    /**
     * 开启最外层的页面  对应方法 ,,,,,这里 注意的是 eventname 和 handler的 对应关系
     */
    private static final String DISPOSE_OPEN_MAIN_ACTIVITY = "disposeOpenMainActivity";

    public ReceiveEvent_OpenTabActivity() {
        // Of the handlers in these files, this is the only one registered with isSyn false; all
        // the others pass true.
        super(EVENT_SEND_OPEN_TAB_ACTIVITY, DISPOSE_OPEN_MAIN_ACTIVITY, false);
    }

    /********************** 开启最外层的页面 **********************/

    /**
     * 开启最外层的页面   对应方法 ,,,,,这里 注意的是 eventname 和 handler的 对应关系
     * @param context
     * @param par
     * @return
     */
    private MapScriptable disposeOpenMainActivity(Context context, MapScriptable par) {
        Log.d("imComponent", "disposeOpenMainActivity");
        // 异步通知消息标签数量
        IMComponent.notifyMessageCountAsync(true);
        // IM未连接时启动IM
        final IMConnectionStatus connectionStatus = _IMManager.instance.getIMConnectStatus();
        // Only the DISCONNECT state starts IM. Any other state is left alone, so IM is not started
        // again while it is in another state.
        if(connectionStatus == IMConnectionStatus.DISCONNECT) {
            _IMManager.instance.startIM();
        }
        // 启动同步数据
        IMDataSync.start();
        // IMDataSync.start runs on every page open, whatever the connection state. Nothing is
        // returned to the platform.
        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        return disposeOpenMainActivity(context, par);
    }
}
