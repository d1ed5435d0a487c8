/*
 * Holds a process-wide current user id and Android context as static fields. Each is either set
 * explicitly or, when unset, obtained from the account or SDK manager.
 */
package com.nd.sdp.im.transportlayer.Utils;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.datalayer.manager.SdkManager;

public final class IMSDKGlobalVariable {

    private static long sUid = 0;
    private static Context sContext = null;

    private IMSDKGlobalVariable() {

    }

    public static long getCurrentUid() {
        // Zero means unset. In that case the uid is fetched from the current user and cached, and
        // the shared needRefreshToken flag is raised.
        if (sUid == 0) {
            sUid = UCManager.getInstance().getCurrentUser().getUser().getUid();
            IMSGlobalVariable.getInstance().needRefreshToken = true;
        }
        return sUid;
    }

    public static String getCurrentUri() {
        return "" + getCurrentUid();
    }

    public static Context getContext() {
        // Without a stored context, the application context is looked up on every call and is not
        // stored.
        if (sContext == null) {
            return SdkManager.sharedManager().getApp().getApplicationContext();
        }
        return sContext;
    }

    public static void setUid(long uid) {
        sUid = uid;
    }

    public static void setContext(Context context) {
        sContext = context;
    }
}
