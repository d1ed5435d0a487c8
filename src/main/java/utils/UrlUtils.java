/*
 * Re-exports the shared web address pattern under a second class name.
 */
package utils;

import java.util.regex.Pattern;

/**
 * 网址工具
 */
public final class UrlUtils {

    /** 网址，即 {@link UrlPatterns#WEB_URL} */
    public static final Pattern WEB_URL = UrlPatterns.WEB_URL;

    private UrlUtils() {
    }
}
