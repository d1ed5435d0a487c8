/*
 * Wraps one route URL string, parsing its query into a map once at construction while every other
 * getter reparses the stored URL through ProtocolUtils on each call. Parameters merged in later
 * with setParam affect only getParam and getParamHaveURLDecoder, not the URL itself.
 */
package com.nd.smartcan.appfactory.vm;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.utils.ProtocolUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 协议页面URI，用于封装 路由协议url字符窜，并且提供解析功能
 */

public class PageUri {
    private String mUrl;
    private Map<String, String> paramMap;

    public PageUri(String url) {
        this.mUrl = url;
        // parseParam returns null when there is no usable query, and setParam ignores null, so
        // paramMap stays null and getParam returns null.
        final Map<String, String> dataMap = ProtocolUtils.parseParam(mUrl);
        setParam(dataMap);
    }

    public final String getProtocol() {
        return ProtocolUtils.parseProtocol(mUrl);
    }

    public final String getPlugin() {
        return ProtocolUtils.parsePlugin(mUrl);
    }

    public final String getPageName() {
        return ProtocolUtils.parsePageName(mUrl);
    }

    public final String getPageSeq() {
        return ProtocolUtils.parsePageSeq(mUrl);
    }

    public final Map<String, String> getParam() {
        return paramMap;
    }

    public final String getParamHaveURLDecoder(String key) {
        String result = null;
        if (!TextUtils.isEmpty(key) && this.paramMap != null) {
            final String temp = this.paramMap.get(key);
            // Values are kept encoded, so decoding happens here; a missing key yields null.
            result = ProtocolUtils.URLDecoder(temp);
        }
        return result;
    }

    public final void setParam(Map<String, String> inParam) {
        // Merges rather than replaces: keys in inParam overwrite matching ones, and the others are
        // kept.
        if (inParam != null && !inParam.isEmpty()) {
            if (paramMap == null) {
                paramMap = new HashMap<>();
            }
            paramMap.putAll(inParam);
        }
    }

    /**
     * uri 是否相等
     * @param pageUri Uri
     * @return 是否相等
     */
    public final boolean isEqualTo(PageUri pageUri) {
        if (pageUri != null && pageUri.getPageUrl() != null) {
            // Exact string comparison, so the same parameters in a different order are not equal.
            return pageUri.getPageUrl().equals(this.mUrl);
        }
        return false;
    }

    public final String getPageUrl() {
        return this.mUrl;
    }

    public final String getUrlWithourProtocal() {
        return ProtocolUtils.parseUrlWithoutProtocal(mUrl);
    }

    public final boolean isValid() {
        if (TextUtils.isEmpty(mUrl)) {
            return false;
        }
        return mUrl.startsWith("cmp");
    }

}
