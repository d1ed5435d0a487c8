/*
 * Stand-in for Apache Cordova's org.apache.cordova.CordovaWebView in its WebView-based form (not
 * served by Maven Central in a version whose API the code calls). Called members only.
 */
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

public class CordovaWebView extends WebView {

    private final CordovaWebViewClient mViewClient = new CordovaWebViewClient();

    @SuppressLint("SetJavaScriptEnabled")
    public CordovaWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(mViewClient);
    }

    public CordovaWebViewClient getViewClent() {
        return mViewClient;
    }
}
