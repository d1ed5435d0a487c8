/*
 * Enum singleton that lazily creates and holds the transport layer's shared parts: the three
 * packet pools, the overtime executor, the dispatch handler manager, the session connector, the
 * packet observer and two lock objects. Every accessor except getInstance and getXXTEAKey is
 * synchronized on the enum constant. Each part is therefore built at most once, and all callers
 * get the same instance, which is how SDPPacketTransportObserver and other users see the same
 * pools and lock.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import android.text.TextUtils;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.heartbeat.IHeartBeatObserver;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IOverTimePacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IPendingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.SDPAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.SDPOverTimePacketPool;
import com.nd.sdp.im.transportlayer.packet.container.SDPPendingPacketPool;
import com.nd.sdp.im.transportlayer.timer.CheckPacketOvertTimeExecutor;

public enum TransportLayerInnerFactory {
    INSTANCE;

    private IPacketTransportObserver            mPacketTransportObserver = null;
    private IHeartBeatObserver                  mHeartBeatObserver = null;
    private IAckingPacketPool                   mAckingPacketPool = null;
    private IPendingPacketPool                  mPendingPacketPool = null;
    private IOverTimePacketPool                 mOverTimePacketPool = null;
    private CheckPacketOvertTimeExecutor        mCheckPacketOvertTimeExecutor = null;
    private ServerDispatchPacketHandlerManager  mServDispatchPktHandlerManager = null;
    private ISessionConnector                   mSessionConnector = null;
    /**
     * Created lazily by getSyncObject. SDPPacketTransportObserver locks on it to serialize resends
     * with response matching.
     */
    private Object                              objSync = null;
    private String                              strXXTEAKey = "";
    /**
     * Unlike objSync, this lock exists from enum initialization and is never replaced.
     */
    private Object                              objSyncLoginReq = new Object();

    public static TransportLayerInnerFactory getInstance() {
        return INSTANCE;
    }

    public synchronized Object getSyncObject(){

        if(objSync == null){
            objSync = new Object();
        }

        return objSync;
    }

    public synchronized Object getSyncLoginReq(){
        return objSyncLoginReq;
    }

    public synchronized ISessionConnector getSessionConnector() {

        if (mSessionConnector == null) {
            mSessionConnector = new RollRetrySessionConnector();
        }
        return mSessionConnector;
    }

    public synchronized IPacketTransportObserver getPacketTransportObserver() {

        //use default
        if(mPacketTransportObserver == null){
            // The observer's constructor calls this factory's synchronized pool getters. That is
            // allowed because Java monitors are reentrant for the thread holding the lock.
            mPacketTransportObserver = new SDPPacketTransportObserver();
        }

        return mPacketTransportObserver;
    }

    public synchronized IHeartBeatObserver getHeartBeatObserver() {

        //use default
        if(mHeartBeatObserver == null){
            // The transport manager itself serves as the heartbeat observer. If the manager does
            // not implement IHeartBeatObserver, this cast throws ClassCastException.
            mHeartBeatObserver = (IHeartBeatObserver)TransportLayerFactory.getInstance().getTransportManager();
        }

        return mHeartBeatObserver;
    }

    public synchronized IAckingPacketPool getAckingPacketPool(){

        if(mAckingPacketPool == null){

            mAckingPacketPool = new SDPAckingPacketPool();
        }

        return mAckingPacketPool;
    }

    public synchronized IPendingPacketPool getPendingPacketPool(){

        if(mPendingPacketPool == null){

            mPendingPacketPool = new SDPPendingPacketPool();
        }

        return mPendingPacketPool;
    }

    public synchronized IOverTimePacketPool getOverTimePacketPool(){

        if(mOverTimePacketPool == null){

            mOverTimePacketPool = new SDPOverTimePacketPool();
        }

        return mOverTimePacketPool;
    }

    public synchronized CheckPacketOvertTimeExecutor getCheckPacketOvertTimeExecutor(){

        if(mCheckPacketOvertTimeExecutor == null){

            mCheckPacketOvertTimeExecutor = new CheckPacketOvertTimeExecutor();
        }

        return mCheckPacketOvertTimeExecutor;
    }

    public synchronized ServerDispatchPacketHandlerManager getServDispatchPktHandlerManager(){

        if(mServDispatchPktHandlerManager == null){

            mServDispatchPktHandlerManager = new ServerDispatchPacketHandlerManager();
        }

        return mServDispatchPktHandlerManager;
    }

    public synchronized void setXXTEAKey(String strXXTEAKey) {

        // TextUtils.isEmpty is true for both null and a zero-length string, so either one is
        // rejected.
        if (TextUtils.isEmpty(strXXTEAKey)) {

            throw new IllegalArgumentException("xxtea key can not be null");
        }

        // Length is counted in chars, not bytes. A 20-char key keeps its first 16 chars, and a key
        // of 16 or fewer is stored unchanged.
        if (strXXTEAKey.length() > 16) {
            strXXTEAKey = strXXTEAKey.substring(0, 16);
        }

        // Only the length is logged, never the key text.
        TransportLogUtils.E("key size:" + strXXTEAKey.length());

        this.strXXTEAKey = strXXTEAKey;
    }

    public String getXXTEAKey() {

        return strXXTEAKey;
    }
}
