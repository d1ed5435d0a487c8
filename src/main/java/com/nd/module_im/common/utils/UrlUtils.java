/*
 * Holds the patterns used to spot links and phone numbers in message text. It adds whole-string
 * checks built on them and a helper that puts a scheme in front of a bare link.
 */
package com.nd.module_im.common.utils;

import android.util.Patterns;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Finds links and phone numbers in message texts.
 */
public final class UrlUtils {

    public static final Pattern WEB_URL = Patterns.WEB_URL;

    /** Phone numbers: 7 to 13 digits, maybe with an area code and dashes, maybe a leading +. */
    public static final Pattern PHONE_URL = Pattern.compile("(?<![\\d.])\\+?(\\d{3,4}-)?\\d{7,13}(?![\\d.])");

    /**
     * One alternation of both patterns, so a single find() scan over a text picks up links and
     * phone numbers together.
     */
    public static final Pattern ALL_PATTERN_URL = Pattern.compile(WEB_URL.pattern() + "|" + PHONE_URL.pattern());

    /** A fixed-line number of 10 digits starts with a 0 (area code). */
    private static final Pattern TEL_PHONE = Pattern.compile("0\\d{9}");

    private UrlUtils() {
    }

    public static boolean isUrl(String text) {
        // matches() needs the whole string to be one link; a text that only contains a link gives
        // false.
        return text != null && WEB_URL.matcher(text).matches();
    }

    public static boolean isPhone(String text) {
        return text != null && PHONE_URL.matcher(text).matches();
    }

    public static boolean isTelPhone(String text) {
        return text != null && TEL_PHONE.matcher(text).matches();
    }

    /**
     * The link with a scheme: "www.a.example" gives "http://www.a.example".
     */
    public static String makeUrl(String url) {
        if (url == null) {
            return null;
        }
        String lower = url.toLowerCase(Locale.US);
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("rtsp://")) {
            return url;
        }
        return "http://" + url;
    }
}
