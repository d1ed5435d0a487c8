/*
 * Shared keys and codes for the update flow: extra names, action codes passed with DownloadService
 * starts, and result codes that DownloadReceiver reads from the KEY_ACTION extra of its broadcast.
 */
package com.nd.sdp.star.version;

public final class DownloadConstant {
    private DownloadConstant() {
    }

    public static final String EXTRA_UPDATE_INFO = "EXTRA_UPDATE_INFO";
    public static final String KEY_ACTION = "KEY_STAR_APP_UPDATE_ACTION";

    /**
     * Codes are grouped by tens: 1x for patch steps, 2x for whole-file steps, 9x for stop and 10x
     * for receiver results.
     */
    public static final int ACTION_CHECK_UPDATE = 1;
    public static final int ACTION_START_UPDATE = 2;
    public static final int ACTION_STOP_DOWNLOAD = 91;

    public static final int ACTION_CHECK_PATCH_TASK = 11;
    public static final int ACTION_CHECK_PATCH_FILE = 13;
    public static final int ACTION_DOWN_PATCH_FILE = 12;

    public static final int ACTION_CHECK_WHOLE_TASK = 21;
    public static final int ACTION_CHECK_WHOLE_FILE = 23;
    public static final int ACTION_DOWN_WHOLE_FILE = 22;


    /**
     * Broadcast results; an install also carries the apk path under RECEIVER_INSTALL_APK_KEY_PATH.
     */
    public static final int RECEIVER_INSTALL_APK = 101;
    public static final int RECEIVER_DOWN_WHOLE_FILE_FAIL = 102;
    public static final String RECEIVER_INSTALL_APK_KEY_PATH = "RECEIVER_INSTALL_APK_KEY_PATH";
}
