package com.nd.sdp.star.view.activity.me;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.DisplayUtil;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.itemView.TitleView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

public class JayBaikeH5BrowserActivity extends BaseActivity {
	public static final String KEY_URL = "KEY_URL";
	public static final String KEY_CLEAR_HISTORY_FIRST = "KEY_CLEAR_HISTORY_FIRST";
	private MyWebView mWebView;
	private TitleView mTitleView;
	private LinearLayout mLlJayBaike404;
	private String mUrl;
	private ViewGroup root;
	private ImageView mIvJayBaikeGoBack;
	private boolean mClearHistoryFirst;

	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {
		setContentView(R.layout.jay_baike_h5_browser_activity);
		mUrl = getIntent().getStringExtra(KEY_URL);
		mClearHistoryFirst = getIntent().getBooleanExtra(KEY_CLEAR_HISTORY_FIRST, false);
		root = (ViewGroup) findView(R.id.root);
		mTitleView = (TitleView) findView(R.id.auto_adjust_on_status_bar_translucent);
		mLlJayBaike404 = (LinearLayout) findView(R.id.ll_jay_baike_404);
		mIvJayBaikeGoBack = (ImageView) findView(R.id.iv_jay_baike_go_back);
		// The WebView is created from the application context, not from the layout. It is inserted
		// at child index 1 of root and laid out below the title bar. onDestroy destroys it and
		// removes it again.
		mWebView = new MyWebView(getApplicationContext());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, R.id.auto_adjust_on_status_bar_translucent);
		root.addView(mWebView, 1, lp);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		String appCachePath = new File(getCacheDir(), "WebView").getAbsolutePath();
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(appCachePath);
		TextView textView = (TextView) mTitleView.getView(R.id.title_view_center_text);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setPadding(DisplayUtil.dip2px(this, 64), textView.getPaddingTop(),
						DisplayUtil.dip2px(this, 64), textView.getPaddingBottom());
		// The client must exist before the scroll listener, which forwards every scroll to it.
		// Offsets are only stored once the client has recorded a finished http URL.
		final JsBridgeWebViewClient webViewClient = new JsBridgeWebViewClient(this);
		mWebView.setWebViewClient(webViewClient);
		mWebView.setScrollListener(new MyWebView.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				webViewClient.saveScrollPosition(l, t);
			}
		});
		// Both start hidden; only the client's callbacks make them visible.
		mLlJayBaike404.setVisibility(View.GONE);
		mIvJayBaikeGoBack.setVisibility(View.GONE);
		mWebView.loadUrl(mUrl);
		// Tapping the error panel reloads the page. onPageStarted then hides the panel again.
		mLlJayBaike404.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWebView.reload();
			}
		});
		mIvJayBaikeGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				canGoBackNoRepeat(mWebView, true);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when an earlier history entry with a different query-stripped
		// URL exists and has been jumped to. Otherwise the superclass handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK && canGoBackNoRepeat(mWebView, true)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The view is destroyed before being detached from root. The field is then nulled, so a
		// second call skips this block.
		if (mWebView != null) {
			mWebView.destroy();
			mWebView.removeAllViews();
			root.removeAllViews();
			mWebView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onUmEvent("JAY_BAIKE");
	}

	/**
	 * 检查webview是否可以goBack,返回的时候判断url一不一样(忽略?及之后的),一样就跳过.
	 *
	 * @param webView
	 * @param jump 为true时直接跳转到可返回的页面
	 * @return true可以, false不可以
	 */
	private static boolean canGoBackNoRepeat(WebView webView, boolean jump) {
		if (null == webView) {
			return false;
		}
		WebBackForwardList history = webView.copyBackForwardList();
		boolean canGoBack = false;
		if (history != null && history.getSize() > 0) {
			String currentUrl = history.getCurrentItem().getUrl();
			// The URL is cut at the first '?'. A '?' at index 0, or none at all, leaves it whole.
			if (currentUrl.indexOf('?') > 0) {
				currentUrl = currentUrl.substring(0, currentUrl.indexOf('?'));
			}
			int i;
			// This walks back from the entry before the current one. Example: history [a.html,
			// b.html?x=1, b.html?x=2], current index 2. The current URL strips to b.html. Index 1
			// also strips to b.html and is skipped. Index 0 differs, so with jump it calls
			// goBackOrForward(0 - 2 = -2). If every earlier entry matches, it returns false and
			// nothing moves.
			for (i = history.getCurrentIndex() - 1; i >= 0; i--) {
				String thisUrl = history.getItemAtIndex(i).getUrl();
				if (thisUrl.indexOf('?') > 0) {
					thisUrl = thisUrl.substring(0, thisUrl.indexOf('?'));
				}
				if (!thisUrl.equals(currentUrl)) { //可以返回
					canGoBack = true;
					if (jump) {
						webView.goBackOrForward(i - history.getCurrentIndex());
					}
					break;
				}
			}
		}
		return canGoBack;
	}

	/**
	 * A WebView that passes each scroll change, after the superclass has handled it, to at most
	 * one listener.
	 */
	static private class MyWebView extends WebView {
		public MyWebView(Context context) {
			super(context);
		}

		public interface OnScrollChangedListener {
			public void onScrollChanged(int l, int t, int oldl, int oldt);
		}

		private OnScrollChangedListener scrollListener;

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			if (scrollListener != null) {
				scrollListener.onScrollChanged(l, t, oldl, oldt);
			}
		}

		public void setScrollListener(OnScrollChangedListener listener) {
			this.scrollListener = listener;
		}
	}

	/**
	 * Holds the activity through a WeakReference. Every UI update first fetches it and does
	 * nothing if it is gone.
	 */
	static private class JsBridgeWebViewClient extends WebViewClient {
		WeakReference<JayBaikeH5BrowserActivity> activityRef;
		/**
		 * This cache is static, so it is shared by every client instance in the process. It maps a
		 * URL to a vertical offset and keeps at most 10 entries, evicting the least recently used.
		 */
		static LruCache<String, Integer> scrollPositions = new LruCache<String, Integer>(10);
		/**
		 * Set to null when an http(s) page starts and to its URL when it finishes. Scrolls during
		 * loading are therefore never stored under the previous page.
		 */
		private String currentHttpUrl;
		/**
		 * Counts the remaining onPageFinished calls that must still clear the history. It stays 0
		 * unless the intent asked for clearing.
		 */
		int pendingHistoryClears;
		private String lastUrl;

		public JsBridgeWebViewClient(JayBaikeH5BrowserActivity activity) {
			activityRef = new WeakReference<>(activity);
			if (activity.mClearHistoryFirst) {
				pendingHistoryClears = 2;// 前两次页面加载完成时清除历史
			}
		}

		/**
		 * In a title pseudo-URL, URL-encoded title text follows the prefix. A goback pseudo-URL
		 * ending in "show" shows the button; any other ending hides it.
		 */
		private static final String JS_API_PREFIX = "js://jayme?title=";
		private static final String JS_API_PREFIX_GOBACK = "js://jayme?goback=";

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			if (url.startsWith(JS_API_PREFIX)) {
				setPageTitle(url);
			} else if (url.startsWith(JS_API_PREFIX_GOBACK)) {
				setGoBackVisible(url.endsWith("show"));
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean handle = false;
			if (url.startsWith(JS_API_PREFIX)) {
				handle = true;
				setPageTitle(url);
			} else {
				if (url.startsWith(JS_API_PREFIX_GOBACK)) {
					handle = true;
					setGoBackVisible(url.endsWith("show"));
				}
				if (!NetworkUtil.isNetworkConnected()) {
					handle = true;
					setErrorVisibility(View.VISIBLE);
				}
			}
			return handle;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (url.startsWith(JS_API_PREFIX_GOBACK)) {
				setGoBackVisible(url.endsWith("show"));
			}
			super.onPageStarted(view, url, favicon);
			setErrorVisibility(View.GONE);
			// The lowercase "http" prefix matches both http and https.
			if (url.toLowerCase().startsWith("http")) {
				currentHttpUrl = null;
			}
		}

		public void saveScrollPosition(int l, int t) {
			if (currentHttpUrl != null) {
				scrollPositions.put(currentHttpUrl, t);
			}
		}

		@Override
		public void onPageFinished(final WebView view, final String url) {
			super.onPageFinished(view, url);
			if (url.toLowerCase().startsWith("http")) {
				currentHttpUrl = url;
			}
			// The lookup uses the exact finished URL, query included, so the same path with
			// another query has its own offset.
			Integer scrollXy = scrollPositions.get(url);
			if (scrollXy != null) {
				JayBaikeH5BrowserActivity jayBaikeH5BrowserActivity = activityRef.get();
				if (jayBaikeH5BrowserActivity != null) {
					jayBaikeH5BrowserActivity.mWebView.scrollTo(0, scrollXy);
				}
			}
			// Clearing here, after a load completes, removes the entries before the page that just
			// finished. This happens for at most two finishes.
			if (pendingHistoryClears > 0) {
				pendingHistoryClears--;
				view.clearHistory();
			}
			String title = view.getTitle();
			// setPageTitle turns a null, "null" or "undefined" title into an empty string.
			setPageTitle(title);
			if (url.startsWith(JS_API_PREFIX_GOBACK)) {
				setGoBackVisible(url.endsWith("show"));
			} else if (!url.equals(lastUrl)) {
				lastUrl = url;
				//仅在前进和后退的时候(url跳转才处理),ajax不处理
				setGoBackVisible(canGoBackNoRepeat(view, false));
			}
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			setErrorVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			setErrorVisibility(View.VISIBLE);
		}

		public void setPageTitle(String title) {
			JayBaikeH5BrowserActivity jayBaikeH5BrowserActivity = activityRef.get();
			if (jayBaikeH5BrowserActivity != null) {
				if (title == null || title.equals("null")
								|| title.equals("undefined")) {
					title = "";
				}
				// Only a value starting with the title prefix is decoded. If decoding throws, the
				// still-encoded text is shown.
				if (title.startsWith(JS_API_PREFIX)) {
					title = title.substring(JS_API_PREFIX.length());
					try {
						title = URLDecoder.decode(title, "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// While the error panel is visible, the network-error title set by
				// setErrorVisibility is kept.
				if (jayBaikeH5BrowserActivity.mLlJayBaike404.getVisibility() != View.VISIBLE) {
					jayBaikeH5BrowserActivity.mTitleView.setCenterText(title);
				}
			}
		}

		public void setGoBackVisible(boolean visible) {
			JayBaikeH5BrowserActivity jayBaikeH5BrowserActivity = activityRef.get();
			if (jayBaikeH5BrowserActivity != null) {
				if (visible) {
					jayBaikeH5BrowserActivity.mIvJayBaikeGoBack.setVisibility(View.VISIBLE);
				} else {
					jayBaikeH5BrowserActivity.mIvJayBaikeGoBack.setVisibility(View.GONE);
				}
			}
		}

		public void setErrorVisibility(int visibility) {
			JayBaikeH5BrowserActivity jayBaikeH5BrowserActivity = activityRef.get();
			if (jayBaikeH5BrowserActivity != null) {
				jayBaikeH5BrowserActivity.mLlJayBaike404.setVisibility(visibility);
				// Hiding the panel does not restore the title; the next onPageFinished sets it.
				if (visibility == View.VISIBLE) {
					jayBaikeH5BrowserActivity.mTitleView.setCenterText(jayBaikeH5BrowserActivity.getText(R.string.no_network_web_title));
				}
			}
		}
	}
}
