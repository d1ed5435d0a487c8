/*
 * Exposes one JavaScript-callable entry point. It forwards a call, by function name and argument
 * string, through WebViewUtils.proxyCall with AppFactoryJSBridge as the interface type, to the
 * bridge instance the BaseWebView holds for an activity id.
 */
package com.nd.sdp.android.module.appfactorywebview.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.nd.sdp.android.module.appfactorywebview.BaseWebView;
import com.nd.smartcan.commons.util.language.AppFactoryJSBridge;
import com.nd.smartcan.commons.util.logger.Logger;

public class AppFactoryCommonBridge {

    private BaseWebView mBaseWebView;

    public AppFactoryCommonBridge(BaseWebView webview) {
        mBaseWebView = webview;
    }

    /**
     * Always returns a string to JavaScript: either the proxied result, or an empty string when
     * the view or its context is missing, the result is null, or any exception is thrown.
     */
    @JavascriptInterface
    public String callMethod(String jsForActivityid, String functionName, String args) {
        try {
            if (mBaseWebView != null) {
                Context context = mBaseWebView.getContext();
                if (context != null) {
                    String result = WebViewUtils.proxyCall(context, functionName, args, mBaseWebView.getJsBridgeClassInstance(jsForActivityid), AppFactoryJSBridge.class);
                    if (result != null)
                        return result.toString();
                }
            }
        } catch (Exception e) {
            Logger.w("AppFactoryCommonBridge", e.getMessage());
        }

        return "";
    }
}
