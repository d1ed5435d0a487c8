/*
 * Hosts a WebView that loads the url extra and titles the toolbar with the title extra, falling
 * back to the page's title when none was given. Subclasses reuse the static getIntent builder and
 * the KEY_URL and KEY_TITLE extras. Back steps through the web history before closing, and the
 * WebView is destroyed with the activity.
 */
package com.nd.module_im.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;

/**
 * Shows a web page inside the app (links in messages, app entries); the title is the given one,
 * else the page's own.
 */
public class WebViewActivity extends BaseIMCompatActivity {

    protected static final String KEY_URL = "url";
    protected static final String KEY_TITLE = "title";

    protected WebView mWebView;
    private Toolbar mToolbar;

    public static void open(Context context, String url, String title) {
        context.startActivity(getIntent(context, WebViewActivity.class, url, title));
    }

    /**
     * A static overload beside Activity.getIntent(); the no-argument getIntent() calls in onCreate
     * reach the inherited one. FLAG_ACTIVITY_NEW_TASK is added for a non-Activity context, which
     * Android needs in order to start an activity from it.
     */
    protected static Intent getIntent(Context context, Class<?> cls, String url, String title) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_webview);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Final so the Chrome client below can check whether a title was given.
        final String title = getIntent().getStringExtra(KEY_TITLE);
        // A null title is shown as empty until the page supplies one.
        mToolbar.setTitle(title == null ? "" : title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mWebView = (WebView) findViewById(R.id.wv_content);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title) && getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra(KEY_URL);
        // An empty or missing url leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView; only when there is no history
        // does it close the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
