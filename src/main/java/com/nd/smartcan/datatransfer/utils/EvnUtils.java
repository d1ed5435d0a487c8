/*
 * Environment checks for transfers: whether external storage is mounted writable and whether the
 * network is up.
 */
package com.nd.smartcan.datatransfer.utils;

import android.content.Context;
import android.os.Environment;

import com.nd.smartcan.commons.util.helper.Tools;

/**
 * 传输环境检查
 */
public final class EvnUtils {

    private EvnUtils() {
    }

    /**
     * @return 外部存储是否可写
     */
    public static boolean isSdCanWrite() {
        // A read-only mount reports MEDIA_MOUNTED_READ_ONLY and so returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isNetworkAvailable(Context context) {
        return Tools.isNetworkAvailable(context);
    }
}
