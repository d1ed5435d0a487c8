/*
 * Shows an invite web page in a WebView with JavaScript enabled, and keeps any links tapped on
 * that page inside the same WebView.
 */
package com.nd.sdp.star.view.activity.login;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.sdp.star.R;
import com.nd.sdp.star.view.base.BaseActivity;

public class InviteActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.invite_activity);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://activity.example/activity/app/appinvite.html");
        webView.setWebViewClient(new InviteWebViewClient());
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    /**
     * Loading the URL into the same view and returning true keeps navigation here instead of
     * passing the link to another app.
     */
    private static class InviteWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
