/*
 * Bridges the app to the transport layer's manager as a lazily created singleton. startIM stores
 * the application context on first use, starts TransportService, installs the message observer,
 * sets client info and encrypted transport, then asks the transport manager to log in for the
 * user. stopIM optionally records a normal shutdown before stopping, and the observer and status
 * methods delegate directly.
 */
package nd.sdp.android.im.core.im.imCore.codec.manager;

import android.content.Context;
import android.content.Intent;

import com.nd.sdp.im.transportlayer.IIMConnectionStatusObserver;
import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

import nd.sdp.android.im.core.im.Observer.IMMessageLayerObserver;
import nd.sdp.android.im.core.im.imCore.service.ShareprefUtils;
import nd.sdp.android.im.core.im.imCore.service.TransportService;
import nd.sdp.android.im.sdk._IMManager;

/**
 * Transport Layer Manager 上层接口与传输层之间的接口<br>
 *
 */
public class IMTransportLayerManager {

    private static IMTransportLayerManager mInstance = null;

    private Context mContext = null;


    private ITransportLayerManager mTransportLayerManager;

    private IMTransportLayerManager() {
        mTransportLayerManager = TransportLayerFactory.getInstance().getTransportManager();
    }

    public static IMTransportLayerManager getInstance() {
        if (mInstance == null) {
            mInstance = new IMTransportLayerManager();
        }
        return mInstance;
    }

    /**
     * 登陆
     *
     * @param userId 用户id
     * @param context Context
     *
     * @return boolean
     */
    public boolean startIM(long userId, Context context) {
        // A Context is required only until one is stored: afterwards null is accepted and the
        // stored application context is reused, while later non-null contexts are ignored.
        if ((mContext == null) && (context == null)) {
            throw new IllegalArgumentException("Context Can not be Null");
        }
        if (mContext == null) {
            // The application context is kept instead of the caller's, so a passed-in Activity is
            // not held by this singleton.
            mContext = context.getApplicationContext();
        }

        //开服
        Intent iStartor = new Intent(mContext, TransportService.class);
        mContext.startService(iStartor);

        // Set before login, which also makes IMMessageTransportManager stop calling startIM for
        // later operations.
        TransportLayerFactory.getInstance().getMessageTransportOperator().setMessageObserver(IMMessageLayerObserver.getInstance());

        _IMManager.instance.setTransportLoginClientInfo();
        TransportLayerFactory.getInstance().getTransportConfigManager().setEncryptTransport(true);
        return mTransportLayerManager.startIM(userId);
    }

    public boolean stopIM(Context context,boolean isNormalShutdown) {
        if ((mContext == null) && (context == null)) {
            throw new IllegalArgumentException("Context Can not be Null");
        }

        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        // Only a normal shutdown is persisted; an abnormal one leaves the stored flag untouched.
        if(isNormalShutdown)
        {
            ShareprefUtils.getInstance(mContext).saveNormalShutdown(isNormalShutdown);
        }
        return mTransportLayerManager.stopIM();
    }

    public void addIMConnectionStatusObserver(IIMConnectionStatusObserver obs) {
        mTransportLayerManager.addIMConnectionStatusObserver(obs);
    }

    public void removeIMConnectionStatusObserver(IIMConnectionStatusObserver obs) {
        mTransportLayerManager.removeIMConnectionStatusObserver(obs);
    }

    public IMConnectionLayerStatus getConnectionStatus() {
        return mTransportLayerManager.getConnectionStatus();
    }

    public String getCurrentURI() {
        return mTransportLayerManager.getCurrentURI();
    }



}
