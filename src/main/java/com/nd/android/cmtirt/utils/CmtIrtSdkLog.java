/*
 * Logs slow operations. writeLog measures the time since a caller-supplied start, and when that
 * reaches MIN_TIME it writes a warning with the formatted start time, the URI with ${CmtIrtUrl}
 * replaced by the configured URL, and the cost in ms.
 */
package com.nd.android.cmtirt.utils;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.smartcan.commons.util.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CmtIrtSdkLog {
    private static final String TAG = "CMTIRTSDK";
    private static final String TIME_FORMAT = "yyyy-MM-dd hh:mm:ss";
    private static final String LOG_FORMAT = "[%1s] : %2s : 耗时:%3s";

    /**
     * Threshold in ms, changeable through setMinTime; a cost equal to it is logged too.
     */
    public static long MIN_TIME = 1000;
    public static SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);

    public static void setMinTime(long minTime) {
        MIN_TIME = minTime;
    }

    private static String formatTime(long timeMs) {
        String result = "";
        try {
            result = sdf.format(new Date(timeMs));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void writeLog(String uri, long startTime) {
        try {
            // Example: a start 1500 ms ago with MIN_TIME 1000 is logged, while 800 ms is not. Any
            // exception here, including from a null uri, is only printed.
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime >= MIN_TIME) {
                String log = String.format(LOG_FORMAT, formatTime(startTime), uri.replace("${CmtIrtUrl}", CmtIrtConfigManager.INSTANCE.getCmtIrtUrl()), String.valueOf(costTime));
                Logger.w(TAG, log);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
