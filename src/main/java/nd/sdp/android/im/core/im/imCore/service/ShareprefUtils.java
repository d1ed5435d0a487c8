/*
 * Keeps a boolean "normal shutdown" flag in the private "transport_config" preferences, reached
 * through one shared instance. TransportService reads the flag to decide whether to reconnect or
 * restart, and clears it when a connection succeeds.
 */
package nd.sdp.android.im.core.im.imCore.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;

public final class ShareprefUtils {

    /**
     * Created by the first getInstance call, so the first context given fixes which preferences
     * file is used; contexts passed to later calls are ignored.
     */
    private static ShareprefUtils Instance = null;
    private SharedPreferences sp = null;
    private SharedPreferences.Editor editor = null;

    public static final String USER_ID  = "USER_ID";

    public static final String IS_NORMAL_SHUTDOWN  = "IS_NORMAL_SHUTDOWN";

    public ShareprefUtils(Context ctx) {
        if(ctx == null) {
            throw new IllegalArgumentException("Context can not be null");
        }
        sp = ctx.getSharedPreferences("transport_config", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. A null context on the
     * first call throws IllegalArgumentException.
     */
    public static synchronized ShareprefUtils getInstance(Context ctx) {
        if(Instance == null) {
            Instance = new ShareprefUtils(ctx);
        }

        return Instance;
    }

    public boolean isNormalShutdown() {
        // Returns false when the flag has never been saved.
        return sp.getBoolean(IS_NORMAL_SHUTDOWN,false);
    }

    public void saveNormalShutdown(boolean bNormal) {
        TransportLogUtils.I("saveNormalShutdown:" + bNormal);
        editor.putBoolean(IS_NORMAL_SHUTDOWN,bNormal);
        // commit writes synchronously on the calling thread; its success result is not checked.
        editor.commit();
    }
}
