/*
 * Thin static wrappers over android.util.Log. The forms without a tag log under the fixed IMSDK
 * tag, and the others log under the tag the caller supplies.
 */
package nd.sdp.android.im.core.utils;

import android.util.Log;

/**
 * Log output of the IM SDK.
 */
public final class LogUtils {

    private static final String TAG = "IMSDK";

    private LogUtils() {
    }

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null", so a null is still printed.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
