/*
 * Locale helpers that read the device language and keep a language query parameter in URLs matched
 * to it.
 */
package com.nd.social.component.voting.util;

import java.util.Locale;

public class Utils {
    
    /**
     * 获取SystemLanguage
     */
    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        return language;
    }
    
    /**
     * 对接口地址中的language进行处理，目的是保证接口地址中的language，与系统语言随时同步
     * @param url 接口地址
     * @return 处理好的接口地址
     */
    public static String addLanguage(String url) {
        String newUrl = null;
        if (url == null) {
            newUrl = null;
        } else if (!url.contains("language=")) {
            // With no language parameter one is appended, joined with & if a query already exists;
            // for example "a?x=1" becomes "a?x=1&language=en".
            if (url.contains("?")) {
                newUrl = url + "&language=" + getLanguage();
            } else {
                newUrl = url + "?language=" + getLanguage();
            }
        } else {
            // This branch is reached only when the URL holds "language=",
            // so indexOf("language=") finds it.
            String tmp = url.substring(0, url.indexOf("language="));
            // tmp1 runs from "language=" to the end, and everything from its first & onward is
            // kept after the new value; for example "a?language=zh&x=1" becomes
            // "a?language=en&x=1".
            String tmp1 = url.substring(url.indexOf("language="), url.length());
            if (tmp1.indexOf("&") != -1) {
                String tmp2 = tmp1.substring(tmp1.indexOf("&"), tmp1.length());
                newUrl = tmp + "language=" + getLanguage() + tmp2;
            } else if (tmp1.contains("=")) {
                String tmp2 = tmp1.substring(0, tmp1.indexOf("=") + 1);
                newUrl = tmp + tmp2 + getLanguage();
            }
        }
        return newUrl;
    }

}
