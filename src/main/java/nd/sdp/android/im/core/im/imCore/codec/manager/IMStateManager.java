package nd.sdp.android.im.core.im.imCore.codec.manager;

import java.util.Vector;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.observer.INetworkChangedObserver;

/**
 * The Class IMStateManager.
 */
public class IMStateManager {

    /** The instance. */
    private static IMStateManager sInstance = new IMStateManager();

    /** 网络状态 */
    enum NETWORK_STATE {

        /** The network state disconnect. */
        NETWORK_STATE_DISCONNECT,

        /** The network state wifi. */
        NETWORK_STATE_WIFI,

        /** The netwrok state gprs. */
        NETWORK_STATE_GPRS,

        /** network_state_other. */
        NETWORK_STATE_OTHER
    }

    /** 保存网络状态. */
    private NETWORK_STATE mNetworkState = NETWORK_STATE.NETWORK_STATE_DISCONNECT;

    /** The online state. */
    private int mOnlineState;
    
    /** The m connect state. */
    private IMConnectionStatus mConnectState;

    /** The network state changed observers. */
    private Vector<INetworkChangedObserver> mNetworkStateChangedObservers = new Vector<INetworkChangedObserver>();

    /**
     * 单例模式的实现方法.
     * 
     * @return the single instance of IMStateManager
     */
    public static IMStateManager getInstance() {
        return sInstance;
    }

    /**
     * Adds the network status changed listener.
     * 
     * @param observer
     *            the observer
     */
    public void addNetworkStatusChangedListener(INetworkChangedObserver observer) {

        // Duplicate registrations are ignored. Vector makes each call synchronised, but the
        // contains and add pair is not atomic.
        if (!mNetworkStateChangedObservers.contains(observer)) {
            mNetworkStateChangedObservers.add(observer);
        }
    }

    /**
     * Removes the network status changed listener.
     * 
     * @param observer
     *            the observer
     */
    public void removeNetworkStatusChangedListener(INetworkChangedObserver observer) {

        if (mNetworkStateChangedObservers.contains(observer)) {

            mNetworkStateChangedObservers.remove(observer);
        }
    }



    /**
     * Sets the connect state.
     *
     * @param protocol the new connect state
     */
    public void setConnectState(IMConnectionStatus protocol) {

        // Observers are notified only when the status actually changes. Repeating the same status
        // is a no-op, with no log or dispatch.
        if (mConnectState != protocol) {
            mConnectState = protocol;


            if(protocol == IMConnectionStatus.CONNECT)
            {
                LogUtils.v(IMSDKConst.LOG_TAG, "setConnectState ONLINE");
            }
            else if(protocol == IMConnectionStatus.CONNECTING)
            {
                LogUtils.v(IMSDKConst.LOG_TAG, "setConnectState LOGINING");
            }
            else if(protocol == IMConnectionStatus.DISCONNECT)
            {
                LogUtils.v(IMSDKConst.LOG_TAG, "setConnectState OFFLINE");
            }
            else if(protocol == IMConnectionStatus.RECEIVING)
            {
                LogUtils.v(IMSDKConst.LOG_TAG, "setConnectState RECEIVING");
            }
            else
            {
                LogUtils.v(IMSDKConst.LOG_TAG, "setConnectState:"+protocol);
            }
            MessageDispatcher.instance.onIMConnectionStatusChanged(protocol);
        }
    }



    /**
     * Save online state.
     *
     * @param state the state
     */
    public void saveOnlineState(int state) {
        mOnlineState = state;
    }
    
    
    /**
     * Gets the online state.保存的状态
     * 
     * @return the online state
     */
    public int getOnlineState() {
        return mOnlineState;
    }

    /**
     * Check is online.
     *
     * @return true, if successful
     */
    public boolean isOnline() {
        // Both CONNECT and RECEIVING count as online. CONNECTING and DISCONNECT do not.
        return (mConnectState == IMConnectionStatus.CONNECT || mConnectState == IMConnectionStatus.RECEIVING);
    }

    /**
     * 在网络状态切换的时候需要调用的方法,通过状态信息状态的切换.
     *
     * @param state the new network state changed (网络状态)
     */
    public void setNetworkState(NETWORK_STATE state) {
        // Only the stored value changes. The registered network observers are not notified here.
        mNetworkState = state;
    }

    /**
     * Gets the network state.
     *
     * @return the network state
     */
    public NETWORK_STATE getNetworkState() {
        return mNetworkState;
    }

    /**
     * 返回目前是否有网络.
     * @return true, if is network available
     */
    public boolean isNetworkAvailable() {
        // Any state other than DISCONNECT, including OTHER, counts as having a network.
        return mNetworkState != NETWORK_STATE.NETWORK_STATE_DISCONNECT;
    }

    /**
     * 返回目前是否在wifi的状态.
     * 
     * @return true, if is wifi
     */
    public boolean isWifi() {
        return mNetworkState == NETWORK_STATE.NETWORK_STATE_WIFI;
    }

}
