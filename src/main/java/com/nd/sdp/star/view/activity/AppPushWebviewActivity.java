/*
 * Shows the web page named by the launching intent's "url" extra in a WebView under a title bar,
 * with a loading layout shown in its place while a page loads. onBasicCreate sets the layout and
 * wires the views, including a refresh button that calls showWebPage again. afterCreate reads the
 * url and makes the first showWebPage call. showWebPage strips the query string, accepts only http
 * or https, loads the page and installs the settings and clients. The clients swap the loading
 * layout and the WebView on page start and finish, and copy each page title into the title bar.
 */
package com.nd.sdp.star.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.sdp.star.R;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.itemView.TitleView;

import pl.droidsonroids.gif.GifImageView;

public class AppPushWebviewActivity extends BaseActivity {
    private WebView mWebview = null;
    private TitleView mTitleView = null;
    private Intent intent = null;
    private ImageView refreshBtn = null;
    private GifImageView loadView = null;
    /**
     * Stays null until afterCreate reads it; refresh taps before then, or with no extra, load
     * nothing because showWebPage checks for null.
     */
    private String url = null;
    private LinearLayout mLoadLinearLayout;

    private void initView() {
        mWebview = (WebView) findView(R.id.webview);
        mTitleView = (TitleView) findView(R.id.app_push_title_view);
        mTitleView.setCenterTextEllipsizeWithEnd();
        loadView = (GifImageView) findView(R.id.app_push_loading);
        loadView.setBackgroundResource(R.drawable.head_silhouette);
        refreshBtn = (ImageView) mTitleView
                .findViewById(R.id.title_view_right_image);
        mLoadLinearLayout = (LinearLayout) findViewById(R.id.app_push_load_lineaylayout);
        // Refresh reruns the whole of showWebPage, so it reloads the same stripped address and
        // installs new settings and clients each time.
        refreshBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showWebPage();
            }
        });
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
        }
        showWebPage();
    }

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_app_push_webview);
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showWebPage() {
        if (url != null) {
            final String[] urls = url.split("\\?");
            // A url of just "?" splits to an empty array, because trailing empty strings are
            // dropped, so the length check keeps urls[0] from throwing; a scheme such as ftp is
            // rejected too.
            if (urls.length == 0 || !isWebUrl(urls[0])) {
                return;
            }
            try {
                // Load the URL without its query string
                mWebview.loadUrl(urls[0]);
                WebSettings settings = mWebview.getSettings();
                // Local file access is turned off while JavaScript is turned on, and the WebView
                // draws in a software layer.
                settings.setAllowFileAccess(false);
                settings.setJavaScriptEnabled(true);
                mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mWebview.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                                                            String url) {
                        // Loads the tapped link in this same WebView rather than handing it to
                        // another app; the check in isWebUrl applies only to the first address.
                        view.loadUrl(url);
                        return false;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url,
                                              Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // While a page loads the loading layout replaces the WebView;
                        // onPageFinished below swaps them back.
                        mLoadLinearLayout.setVisibility(View.VISIBLE);
                        mWebview.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        mLoadLinearLayout.setVisibility(View.GONE);
                        mWebview.setVisibility(View.VISIBLE);
                    }
                });
                mWebview.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        mTitleView.setCenterText(title);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isWebUrl(String u) {
        String scheme = Uri.parse(u).getScheme();
        return "http".equalsIgnoreCase(scheme)
                || "https".equalsIgnoreCase(scheme);
    }
}
