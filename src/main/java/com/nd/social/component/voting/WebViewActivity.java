/*
 * Detail page: a JavaScript-enabled WebView that loads the URL from its launch intent and keeps
 * every later navigation inside itself. A JsCallJava object lets the page report a vote, close the
 * window or ask for the points page; these become app factory events or a finish. The left header
 * button becomes a close button, and the title follows the same rules as in IndexActivity.
 */
package com.nd.social.component.voting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.social.nnv.lib.base.BaseActivity;
import com.nd.social.voting.R;

/**
 * Web view activity
 */
public class WebViewActivity extends BaseActivity {
	/**
	 * Intent extra keys written by startUrl and VotingComponent.getPage and read in setData.
	 */
	public static final String PARAM_TITLE = "title";
	public static final String PARAM_URL = "url";

	private TextView mTvTitle;
	private ProgressBar mPb;
	private ImageButton mBtnBack;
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
		mBtnBack = (ImageButton) findViewById(R.id.header_btn_left);
		// The left header button shows the close image and finishes this activity; IndexActivity
		// hides this button instead.
		mBtnBack.setImageResource(R.drawable.btn_close_normal);
		mPb = (ProgressBar) findViewById(R.id.pb);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				finish();
			}
		});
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
		mWebView.setWebViewClient(new PageWebViewClient());
	}

	private void setData(Intent pIntent) {
		// Needs a launch intent with extras, because getExtras() is null otherwise; startUrl
		// always supplies them.
		mTitle = pIntent.getExtras().getString(PARAM_TITLE);
		if (!TextUtils.isEmpty(mTitle)) {
			mTvTitle.setText(mTitle);
		}

		// Registered before loadUrl so the object is there when the first page runs its scripts.
		mWebView.addJavascriptInterface(new JsCallJava(), "JsCallJava");

		String url = (pIntent.getExtras().getString(PARAM_URL));
		mWebView.loadUrl(url);
		Log.d("voting", "WebViewActivity setData:" + pIntent.getExtras().getString(PARAM_URL));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mWebView.destroy();
	}

	/**
	 * 根据url启动一个新的WebViewActivity
	 * 
	 * @param pContext
	 * @param url
	 */
	public static void startUrl(Context pContext, String url) {
		startUrl(pContext, url, null, null, true);
	}

	/**
	 * 根据url启动一个新的WebViewActivity
	 * 
	 * @param pContext
	 * @param url
	 * @param params
	 */
	public static void startUrl(Context pContext, String url, String params) {
		startUrl(pContext, url, null, params, true);
	}

	/**
	 * 根据url启动一个新的WebViewActivity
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
	 * 根据url启动一个新的WebViewActivity
	 * 
	 * @param pContext
	 * @param url
	 * @param pTitle
	 * @param params
	 * @param pNeedBackBtn
	 *            是否需要返回按钮
	 */
	public static void startUrl(Context pContext, String url, String pTitle,
			String params, boolean pNeedBackBtn) {
		startUrl(pContext, url, pTitle, params, null, pNeedBackBtn);
	}

	/**
	 * 根据url启动一个新的WebViewActivity
	 *
	 * @param pContext
	 * @param url
	 * @param pTitle
	 * @param params
	 * @param pNeedBackBtn
	 *            是否需要返回按钮
	 */
	public static void startUrl(Context pContext, String url, String pTitle,
								String params, String pNdParams, boolean pNeedBackBtn) {
		Log.d("voting", "WebViewActivity startUrl:" + url);
		// Only url, pTitle and pNdParams become extras; params and pNeedBackBtn do not reach the
		// intent.
		Intent intent = new Intent(pContext, WebViewActivity.class);
		intent.putExtra(PARAM_URL, url);
		intent.putExtra(PARAM_TITLE, pTitle);
		intent.putExtra(IndexActivity.PARAM_ND_PARAMS, pNdParams);
		pContext.startActivity(intent);
	}

	/**
	 * JsCallJava类
	 * 
	 *
	 */
	public final class JsCallJava {

		/**
		 * Page scripts call this through the JsCallJava object. Under Android's WebView rules it
		 * runs on a WebView background thread, not the UI thread. An empty or null id sends
		 * nothing; otherwise the id travels as voteLogId in an asynchronous ON_VOTING_VOTED_EVENT.
		 */
		@JavascriptInterface
		public void onVotingVotedEvent(String voteId) {
			if(!TextUtils.isEmpty(voteId)){
				MapScriptable param = new MapScriptable();
				param.put("voteLogId", voteId);
				AppFactory.instance().triggerEventAsync(WebViewActivity.this,
						VotingComponent.ON_VOTING_VOTED_EVENT,
						param);
				Log.d("VotingComponent", "onVotingVotedEvent 发送出去的参数 voteId:" + voteId);
			}
		}

		@JavascriptInterface
		public void closeWin() {
			try {
				// Called from the script thread. Any exception finish raises is printed and
				// swallowed, so it never reaches the page's script.
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void votingComGoPointReceiveEvent() {
			// Fired synchronously and with no parameters, unlike the asynchronous vote event.
			AppFactory.instance().triggerEvent(WebViewActivity.this,
					"on_voting_goPointReceive_event",
					null);
		}
	}

	/**
	 * webViewClient子类
	 * 
	 *
	 */
	private class PageWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every requested URL in this same WebView and returns true to mark the
			// navigation handled, so links never leave this activity.
			mWebView.loadUrl(url);
			return true;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("voting", "WebViewActivity onPageStarted:" + url);
			// With no title extra, the header shows the loading text until onPageFinished replaces
			// it with the document title.
			if (TextUtils.isEmpty(mTitle)) {
				mTvTitle.setText(R.string.cordova_opengning);
			}
			mPb.setVisibility(View.VISIBLE);
		};

		public void onPageFinished(WebView view, String url) {
			if (TextUtils.isEmpty(mTitle)) {
				mTvTitle.setText(mWebView.getTitle());
			}
			mPb.setVisibility(View.GONE);
		};
	}
}
