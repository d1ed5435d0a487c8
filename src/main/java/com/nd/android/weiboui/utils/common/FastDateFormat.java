/*
 * Keeps one formatter object per pattern, time zone and locale. Each format call builds its own
 * SimpleDateFormat, so no mutable formatter is ever shared between threads; that is what makes one
 * instance usable from any thread.
 */
package com.nd.android.weiboui.utils.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A shared, thread-safe date formatter per pattern, time zone and locale (null means the default).
 */
public class FastDateFormat {

    private static final ConcurrentHashMap<String, FastDateFormat> CACHE = new ConcurrentHashMap<String, FastDateFormat>();

    private final String mPattern;
    private final TimeZone mTimeZone;
    private final Locale mLocale;

    private FastDateFormat(String pattern, TimeZone timeZone, Locale locale) {
        mPattern = pattern;
        mTimeZone = timeZone;
        mLocale = locale;
    }

    public static FastDateFormat getInstance(String pattern, TimeZone timeZone, Locale locale) {
        // The key joins the three parts with "|"; a null zone or locale contributes an empty part,
        // so it cannot match an explicit zone or locale.
        String key = pattern + "|" + (timeZone == null ? "" : timeZone.getID()) + "|" + (locale == null ? "" : locale);
        FastDateFormat format = CACHE.get(key);
        if (format == null) {
            format = new FastDateFormat(pattern, timeZone, locale);
            // If two threads race, putIfAbsent keeps the first instance, and the loser returns its
            // own, which formats the same way.
            CACHE.putIfAbsent(key, format);
        }
        return format;
    }

    public String format(long millis) {
        return format(new Date(millis));
    }

    public String format(Date date) {
        // With no locale, the platform default at call time is used.
        SimpleDateFormat sdf = mLocale == null ? new SimpleDateFormat(mPattern) : new SimpleDateFormat(mPattern, mLocale);
        if (mTimeZone != null) {
            sdf.setTimeZone(mTimeZone);
        }
        return sdf.format(date);
    }
}
