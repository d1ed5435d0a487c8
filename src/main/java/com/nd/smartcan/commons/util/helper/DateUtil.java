/*
 * Date formatting with the US locale, so digits stay ASCII whatever the device language is.
 */
package com.nd.smartcan.commons.util.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式工具
 */
public final class DateUtil {

    /** 用于文件名的时间格式 */
    public static final SimpleDateFormat STR_TIME = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    private DateUtil() {
    }

    public static String getDateFormatString(long time, String pattern) {
        // Builds a new format on each call, so any pattern can be passed.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }
}
