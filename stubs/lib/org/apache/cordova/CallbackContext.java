/*
 * Stand-in for Apache Cordova's org.apache.cordova.CallbackContext (not served by Maven Central in
 * a version whose API the code calls): hands a plugin's answer to the page that called it.
 */
package org.apache.cordova;

import android.webkit.WebView;

import org.json.JSONObject;

public class CallbackContext {

    private final String callbackId;
    private final WebView webView;
    private boolean finished;

    public CallbackContext(String callbackId, WebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void sendPluginResult(PluginResult result) {
        // This stub has no keepCallback, so every result after the first is dropped. Cordova lets
        // a result marked keepCallback be followed by more.
        if (finished) {
            return;
        }
        finished = true;
        // This stub sends the result by loading a javascript: URL that calls
        // window.cordovaCallback. Cordova sends it through its own JavaScript bridge.
        final String js = "javascript:window.cordovaCallback && window.cordovaCallback("
                + JSONObject.quote(callbackId) + "," + (result.getStatus() == PluginResult.Status.OK) + ","
                + JSONObject.quote(String.valueOf(result.getMessage())) + ")";
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(js);
                }
            });
        }
    }

    public void success(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void error(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }

    public void success(org.json.JSONArray message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message.toString()));
    }
}
