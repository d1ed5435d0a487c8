/*
 * Process-wide registry of network listeners. Connectivity code calls networkConnected or
 * networkDisconnected, and each one passes onNetWorkChange(true or false) to every registered
 * listener in registration order. It also keeps the last network type given to setCurrentType.
 */
package com.nd.smartcan.frame.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态监听器,凡是需要监听网络状态的,均可注册监听,当状态发生变化时,会触发回调
 */
public final class NetWorkMonitor {

    private static NetWorkMonitor mMonitor = null;

    private List<INetWorkStatusChangeListener> mNetWorkListener = new ArrayList<INetWorkStatusChangeListener>();
    /**
     * getCurrentType returns this value until setCurrentType is first called.
     */
    private int mNetType = -100000;

    /**
     * Creates the single instance lazily and takes the lock only while mMonitor is still null.
     */
    public static NetWorkMonitor instance() {
        if (mMonitor == null) {
            synchronized (NetWorkMonitor.class) {
                if (mMonitor == null) {
                    mMonitor = new NetWorkMonitor();
                }
            }
        }
        return mMonitor;
    }

    public void registerNetWorkStatusChangeInform(INetWorkStatusChangeListener l) {
        // Duplicates are kept, so a listener added twice is notified twice for each change; each
        // remove call drops one occurrence.
        mNetWorkListener.add(l);
    }

    public void unRegisterNetWorkStatusChangeInform(INetWorkStatusChangeListener l) {
        mNetWorkListener.remove(l);
    }

    public void networkConnected() {
        for (INetWorkStatusChangeListener listener : mNetWorkListener) {
            listener.onNetWorkChange(true);
        }
    }

    public void networkDisconnected() {
        for (INetWorkStatusChangeListener listener : mNetWorkListener) {
            listener.onNetWorkChange(false);
        }
    }

    public int getCurrentType() {
        return mNetType;
    }

    public void setCurrentType(int pType) {
        this.mNetType = pType;
    }

    public interface INetWorkStatusChangeListener {
        /**
         * 网络状态发生变化
         *
         * @param flag 当前网络状态, {@code true}:联网;{@code false}:未联网;
         */
        void onNetWorkChange(boolean flag);
    }
}
