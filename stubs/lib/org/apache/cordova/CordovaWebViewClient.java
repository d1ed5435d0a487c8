/*
 * Stand-in for Apache Cordova's org.apache.cordova.CordovaWebViewClient (not served by Maven
 * Central in a version whose API the code calls). The web view's client: it tells one page
 * listener about page loads and hands it each navigation. Called members only.
 */
package org.apache.cordova;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CordovaWebViewClient extends WebViewClient {

    /** Told about the pages the Cordova web view loads. */
    public interface PageListener {
        void onPageStarted(String url);

        void onPageFinished(String url);

        boolean shouldOverrideUrlLoading(WebView view, String url);

        void doUpdateVisitedHistory(WebView view, String url, boolean isReload);
    }

    private PageListener mListener;

    public void setPageListener(PageListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mListener != null) {
            mListener.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mListener != null) {
            mListener.onPageFinished(url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With no listener, every navigation stays in the web view. Cordova's own client also
        // hands tel:, mailto: and sms: links to other apps.
        return mListener != null && mListener.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        if (mListener != null) {
            mListener.doUpdateVisitedHistory(view, url, isReload);
        }
    }
}
