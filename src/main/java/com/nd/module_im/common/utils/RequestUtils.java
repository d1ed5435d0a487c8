/*
 * Splits an app-internal link into its page part and its query parameters. The two static methods
 * each work on the raw string alone and keep no state.
 */
package com.nd.module_im.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Parts of a link such as "event://name?key=value&...".
 */
public final class RequestUtils {

    private RequestUtils() {
    }

    /**
     * What stands between the scheme and the query: "event://name?k=v" gives "name".
     */
    public static String UrlPage(String url) {
        if (url == null) {
            return null;
        }
        String page = url;
        // The "://" separator is skipped by its three characters. Without a scheme the whole
        // string is kept, so "name?k=v" gives "name".
        int scheme = page.indexOf("://");
        if (scheme >= 0) {
            page = page.substring(scheme + 3);
        }
        int query = page.indexOf('?');
        if (query >= 0) {
            page = page.substring(0, query);
        }
        return page;
    }

    /**
     * The decoded query parameters of the link.
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> params = new HashMap<>();
        // A null link, or one without '?', gives an empty map, never null.
        if (url == null || url.indexOf('?') < 0) {
            return params;
        }
        // Pairs are split on '&' after the first '?'. Empty pieces from "&&" are skipped, and a
        // later duplicate key overwrites the earlier one.
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            // A key without '=' maps to "", so "a&b=1" gives {a="", b="1"}.
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                params.put(key, value);
            }
        }
        return params;
    }
}
