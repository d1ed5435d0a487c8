/*
 * Keeps the IM transport connection alive from a sticky, start-only Android service. onCreate
 * registers a connection-status observer, then starts IM if a user id exists, the normal-shutdown
 * flag is clear and a network is available, and finally registers a receiver for connectivity
 * changes and screen unlock. Each status change is rebroadcast to the app, and a Connected status
 * clears the shutdown flag. The receiver reconnects only while the transport is disconnected, and
 * onDestroy asks to start the service again; both steps are skipped while the shutdown flag is
 * set.
 */
package nd.sdp.android.im.core.im.imCore.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.nd.sdp.im.transportlayer.IIMConnectionStatusObserver;
import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportNetWorkUtils;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMTransportLayerManager;

public class TransportService extends Service {
    public static final String TAG = TransportService.class.getSimpleName();

    private ITransportLayerManager mTransportLayerManager = null;
    private ShareprefUtils mShareprefUtils = null;
    private ConnectivityManager mConnectivityManager = null;

    /**
     * Rebroadcasts every status. On Connected it clears the shutdown flag, so a later drop counts
     * as unexpected and the receiver and onDestroy will try to bring the connection back.
     */
    private IIMConnectionStatusObserver obsConnStatus = new IIMConnectionStatusObserver() {
        @Override
        public void onConnectionStatusChanged(IMConnectionLayerStatus status) {
            TransportLogUtils.W("conn status:" + status.getDesc());
            sendConnectionStatusChangedBroadcast(status);
            if(status == IMConnectionLayerStatus.Connected)
            {
                mShareprefUtils.saveNormalShutdown(false);
            }
        }
    };

    /**
     * Reconnects only when the action is a connectivity change or user-present event and the
     * transport reports Disconnected. It then also needs a network type, a clear shutdown flag and
     * a uid above 0. Example: the screen is unlocked on Wi-Fi, the flag is false and the uid is
     * 1001, so startIM(1001, context) runs.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) return;
            String action = intent.getAction();
            TransportLogUtils.UploadLogW(TAG, "Service Receiver:"+action);
            if ((action.equals(ConnectivityManager.CONNECTIVITY_ACTION)||action.equalsIgnoreCase(Intent.ACTION_USER_PRESENT))
                    && (mTransportLayerManager.getConnectionStatus() == IMConnectionLayerStatus.Disconnected)) {
                TransportLogUtils.UploadLogW(TAG, "getNetworkType");
                IMNetwokType type = TransportNetWorkUtils.getCurrentNetworkType(context);
                // A null type is taken to mean that no network is available, so nothing is
                // attempted.
                if (type == null) {
                    TransportLogUtils.UploadLogW(TAG, "network not available");
                    return;
                }
                boolean isNormalShutdown = mShareprefUtils.isNormalShutdown();
                // A set flag marks the disconnect as intended, so the receiver leaves the
                // connection down.
                if(isNormalShutdown)
                {
                    return;
                }
                TransportLogUtils.UploadLogW(TAG, "Network Connected:"+type.getDesc());
                long lUid = IMSDKGlobalVariable.getCurrentUid();
                TransportLogUtils.UploadLogW(TAG, "getCurrentUid:" + lUid);
                if(lUid > 0) {
                    //网络断开恢复
                    IMTransportLayerManager.getInstance().startIM(lUid,context);
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps a manager that is already set; otherwise it takes the one shared through the
        // factory.
        if(mTransportLayerManager == null) {
            mTransportLayerManager = TransportLayerFactory.getInstance().getTransportManager();
        }
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        mTransportLayerManager.addIMConnectionStatusObserver(obsConnStatus);

        mShareprefUtils = ShareprefUtils.getInstance(getApplicationContext());

        long uid = IMSDKGlobalVariable.getCurrentUid();

        boolean isNormalShutdown = mShareprefUtils.isNormalShutdown();
        TransportLogUtils.E("Transport Service Created。 UID:" + uid + " isNormalShutdown:" + isNormalShutdown);

        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();

        // All three conditions must hold. getActiveNetworkInfo returns null when there is no
        // active network, and that skips the start.
        if(uid > 0 && !isNormalShutdown && (info != null && info.isAvailable())) {
            IMTransportLayerManager.getInstance().startIM(uid, getApplicationContext());
        }

        // The receiver is registered last, after the first start attempt, so later network events
        // only cover reconnection.
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TransportLogUtils.E("Transport Service Destoryed");
        if(mTransportLayerManager != null)
        {
            // Detaching the observer first stops this dying instance from broadcasting further
            // status changes.
            mTransportLayerManager.removeIMConnectionStatusObserver(obsConnStatus);
        }
        // Requests a fresh instance unless the shutdown flag is set; the new instance goes through
        // onCreate again.
        startService(getApplicationContext());

        unRegisterReceiver();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. The start
        // intent, which may then be null, is not used.
        return START_STICKY;
    }

    /**
     * The broadcast action comes from IMConnectionLayerStatus, and the "status" extra carries
     * status.getValue(). A null status sends nothing.
     */
    private void sendConnectionStatusChangedBroadcast(IMConnectionLayerStatus status) {
        if(status != null) {
            Intent in = new Intent(IMConnectionLayerStatus.getBroadcastName());
            in.putExtra("status", status.getValue());
            sendBroadcast(in);
        }
    }

    private void registerReceiver()
    {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(mReceiver,mFilter);
    }

    private void unRegisterReceiver()
    {
        if(mReceiver != null)
        {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Static entry point used by callers and by onDestroy. When the shutdown flag is set, nothing
     * is started, so an intended shutdown stays in effect.
     */
    public static void startService(Context context) {
        if(context != null)
        {
            boolean isNormalShutdown = ShareprefUtils.getInstance(context.getApplicationContext()).isNormalShutdown();
            if(!isNormalShutdown) {
                Intent iStartor = new Intent(context, TransportService.class);
                context.startService(iStartor);
            }
        }
    }
}
