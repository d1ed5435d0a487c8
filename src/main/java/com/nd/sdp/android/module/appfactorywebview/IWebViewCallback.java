/*
 * Callback for page loading; BaseWebView reports the progress percent through isDoLoading.
 */
package com.nd.sdp.android.module.appfactorywebview;

public interface IWebViewCallback {
    public void isDoLoading(int percent);
    public boolean isFinishLoading(boolean isUnFoundWebPage);
}
