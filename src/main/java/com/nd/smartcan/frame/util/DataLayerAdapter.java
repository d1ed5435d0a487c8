/*
 * Connects the data layer to the app. init hands the Application to DataLayerManager, subscribes a
 * listener to NetWorkMonitor and registers a receiver for connectivity broadcasts on the
 * application context; release unregisters that receiver. All state is static and shared, so init
 * is meant to run once per process, before release. The nested listener turns a reported reconnect
 * into a WorkerThread.appToForeground call and only logs a disconnect.
 */
package com.nd.smartcan.frame.util;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.interfaces.IMember;
import com.nd.smartcan.datalayer.manager.DataLayerManager;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.datalayer.tools.WorkerThread;
import com.nd.smartcan.frame.receiver.NetworkChangerReceiver;

/**
 * 管理数据层初始化相关代码
 */
public final class DataLayerAdapter {
    private static Context mContext;
    private static NetWorkChangeListener mNetWorkChangeListener;
    /**
     * Created eagerly so release can test it at any time; it is registered with the system only
     * inside init.
     */
    private static NetworkChangerReceiver mNetworkChangerReceiver = new NetworkChangerReceiver();

    private DataLayerAdapter() {
    }

    public static void init(Application app) {
        mContext = app.getApplicationContext();
        DataLayerManager.setApp(app);

        mNetWorkChangeListener = new NetWorkChangeListener();
        NetWorkMonitor.instance().registerNetWorkStatusChangeInform(mNetWorkChangeListener);

        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mNetworkChangerReceiver, filter);
    }

    /**
     * Unregisters only the broadcast receiver, while the NetWorkMonitor listener stays subscribed.
     * A second call without a new init passes a receiver that is no longer registered, and
     * Android's unregisterReceiver answers that with IllegalArgumentException.
     */
    public static void release() {
        if (mContext != null && mNetworkChangerReceiver != null) {
            mContext.unregisterReceiver(mNetworkChangerReceiver);
        }
    }

    public static void setMember(IMember mem) {
        MemberWrapper.instance().setImplement(mem);
    }

    public static final class NetWorkChangeListener implements NetWorkMonitor.INetWorkStatusChangeListener {
        @Override
        public void onNetWorkChange(boolean flag) {
            Logger.i(DataLayerAdapter.class, "network status chenaged.");
            if (flag) {
                Logger.i(DataLayerAdapter.class, "network connected.");
                // 如果是网络连接状态的变化，要通知数据层工作线程做一些补偿动作。
                WorkerThread.appToForeground();
            } else {
                Logger.i(DataLayerAdapter.class, "network disconnected.");
            }
        }
    }
}
