/*
 * Holds one regular expression for web addresses found in text, with or without a scheme, and a
 * helper that makes a matched address openable.
 */
package utils;

import java.util.regex.Pattern;

/**
 * 文本中网址的正则
 */
public final class UrlPatterns {

    /** 网址（带或不带 http/https 前缀） */
    public static final Pattern WEB_URL = Pattern.compile(
            "((https?)://)?([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}(:[0-9]{1,5})?(/[a-zA-Z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]*)?");
    /** 同 {@link #WEB_URL} */
    public static final Pattern URL_PATTERN = WEB_URL;

    private UrlPatterns() {
    }

    /**
     * @return 可打开的网址：没有协议时加上 http://
     */
    public static String toLinkUrl(String url) {
        if (url == null) {
            return null;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return url;
        }
        return "http://" + url;
    }
}
