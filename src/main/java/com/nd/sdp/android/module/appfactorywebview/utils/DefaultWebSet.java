/*
 * Default IWebSet that applies WebViewUtils' standard settings and returns that call's success
 * flag.
 */
package com.nd.sdp.android.module.appfactorywebview.utils;

import android.webkit.WebSettings;

import com.nd.sdp.android.module.appfactorywebview.IWebSet;

public class DefaultWebSet implements IWebSet {
    @Override
    public boolean doWebSetting(WebSettings webSetting) {
        return WebViewUtils.doDefaultWebSetting(webSetting);
    }
}
