/*
 * Lets callers configure a WebView's WebSettings; BaseWebView returns their boolean result.
 */
package com.nd.sdp.android.module.appfactorywebview;

import android.webkit.WebSettings;

public interface IWebSet {
    public boolean doWebSetting(WebSettings webSeting);
}
