/*
 * Voting home page: a JavaScript-enabled WebView that shows the URL from the launch intent. It
 * exposes an NDPlatform object built from the params extra to the page's scripts and opens every
 * link it follows in a separate WebViewActivity. The header shows the title extra, or, when there
 * is none, a loading text and then the page's own title. Callers launch it through the startUrl
 * overloads, which all end in the six-argument form.
 */
package com.nd.social.component.voting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.sdp.cordova.library.NDPlatform;
import com.nd.social.nnv.lib.base.BaseActivity;
import com.nd.social.voting.R;

/**
 * 投票主页面
 */
public class IndexActivity extends BaseActivity {
	/**
	 * Intent extra keys written by startUrl and read by setData; VotingComponent.getPage uses the
	 * same key strings as page parameters.
	 */
	public static final String PARAM_TITLE = "title";
	public static final String PARAM_URL = "url";
	public static final String PARAM_ND_PARAMS = "params";

	private TextView mTvTitle;
	private ProgressBar mPb;
	private String mTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setData(getIntent());
	}

	@Override
	protected void initComponent() {
		setContentView(R.layout.webview_activity);

		mTvTitle = (TextView) findViewById(R.id.header_text_title);

		// 隐藏退出按钮
		findViewById(R.id.header_btn_left).setVisibility(View.GONE);

		mPb = (ProgressBar) findViewById(R.id.pb);

		// mWebView, inherited from BaseActivity, has to be assigned here, before setData adds the
		// script object and loads the URL.
		mWebView = (WebView) findViewById(R.id.webView);
		// 设置WebView属性，能够执行Javascript脚本
		WebSettings mWebSettings = mWebView.getSettings();
		// 设置能够解析Javascript
		mWebSettings.setJavaScriptEnabled(true);
		// 触摸焦点起作用.如果不设置，则在点击网页文本输入框时，不能弹出软键盘及不响应其他的一些事件。
		mWebSettings.setLightTouchEnabled(true);
		mWebSettings.setPluginState(WebSettings.PluginState.ON);
		mWebView.setWebViewClient(new IndexWebViewClient());
	}

	private void setData(Intent pIntent) {
		// getExtras() is null for an intent with no extras, so the activity needs a launch intent
		// with extras, which startUrl always supplies.
		mTitle = pIntent.getExtras().getString(PARAM_TITLE);
		if (!TextUtils.isEmpty(mTitle)) {
			mTvTitle.setText(mTitle);
		}

		String params = pIntent.getExtras().getString(PARAM_ND_PARAMS);
		// Added before loadUrl so the ndplatform object is there for the first page; a null params
		// string is passed to NDPlatform unchanged.
		mWebView.addJavascriptInterface(new NDPlatform(params), "ndplatform");
		String url = (pIntent.getExtras().getString(PARAM_URL));
		Log.d("test", "java url = " + url);
		mWebView.loadUrl(url);

		Log.d("voting", "IndexActivity setData:" + pIntent.getExtras().getString(PARAM_URL));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mWebView.destroy();
	}

	/**
	 * 根据url启动一个新的IndexActivity
	 * 
	 * @param pContext
	 * @param url
	 */
	public static void startUrl(Context pContext, String url) {
		startUrl(pContext, url, null, null, true);
	}

	/**
	 * 根据url启动一个新的IndexActivity
	 * 
	 * @param pContext
	 * @param url
	 * @param params
	 */
	public static void startUrl(Context pContext, String url, String params) {
		startUrl(pContext, url, null, params, true);
	}

	/**
	 * 根据url启动一个新的IndexActivity
	 * 
	 * @param pContext
	 * @param url
	 * @param pTitle
	 * @param params
	 */
	public static void startUrl(Context pContext, String url, String pTitle,
			String params) {
		startUrl(pContext, url, pTitle, params, true);
	}

	/**
	 * 根据url启动一个新的IndexActivity
	 *
	 * @param pContext
	 * @param url
	 * @param pTitle
	 * @param pNeedBackBtn 是否需要返回按钮
	 */
	public static void startUrl(Context pContext, String url, String pTitle,
								String params, boolean pNeedBackBtn) {
		// Passes null as pNdParams, so launches through this overload and the shorter ones carry a
		// null params extra.
		startUrl(pContext, url, pTitle, params, null, pNeedBackBtn);
	}

	/**
	 * 根据url启动一个新的IndexActivity
	 *
	 * @param pContext
	 * @param url
	 * @param pTitle
	 * @param pNeedBackBtn 是否需要返回按钮
	 */
	public static void startUrl(Context pContext, String url, String pTitle,
								String params, String pNdParams, boolean pNeedBackBtn) {
		Log.d("voting", "IndexActivity startUrl:" + url);
		// Only url, pTitle and pNdParams become extras. A null title leaves the header to the
		// loading text and then the page title.
		Intent intent = new Intent(pContext, IndexActivity.class);
		intent.putExtra(PARAM_URL, url);
		intent.putExtra(PARAM_TITLE, pTitle);
		intent.putExtra(PARAM_ND_PARAMS, pNdParams);
		pContext.startActivity(intent);
	}

	/**
	 * webViewClient子类
	 *
	 *
	 */
	private class IndexWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Every URL this WebView would navigate to opens a new WebViewActivity instead;
			// returning true keeps this WebView on the home page.
			Intent intent = new Intent(IndexActivity.this, WebViewActivity.class);
			intent.putExtra(WebViewActivity.PARAM_URL, url);
			Log.d("test", "detail Url = " + url);
			startActivity(intent);
			return true;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Only when no title extra was given; onPageFinished later replaces the loading text
			// with the document title.
			if (TextUtils.isEmpty(mTitle)) {
				mTvTitle.setText(R.string.cordova_opengning);
			}
			mPb.setVisibility(View.VISIBLE);
			Log.d("voting", "IndexActivity onPageStarted:" + url);
		};

		public void onPageFinished(WebView view, String url) {
			if (TextUtils.isEmpty(mTitle)) {
				mTvTitle.setText(mWebView.getTitle());
			}
			mPb.setVisibility(View.GONE);
		};
	}
}
