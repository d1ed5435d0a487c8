package com.nd.commonResource.activity;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.commonResource.R;
import com.nd.sdp.android.module.appfactorywebview.BaseWebView;
import com.nd.sdp.android.module.appfactorywebview.IWebSet;
import com.nd.smartcan.appfactory.AppFactory;

import utils.localsave.LocalSaveBridge;

/**
 * 封装的通用WebView
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {
	/**
	 * referce string key when user want to show some web url
	 */
	public static final String EXTRAS_URL = "extras_url";

	/**
	 * Optional key for a String title to show instead of the page's own title.
	 */
	public static final String EXTRAS_TITLE = "extras_title";

	/**
	 * 设置是否支持网页缩放,默认为true
	 */
	public static final String EXTRAS_ZOOM_SUPPORT = "extras_zoom_support";

	/**
	 * Links with this scheme are matched case-insensitively and handed to AppFactory.goPage
	 * instead of being loaded in the WebView.
	 */
	public  static final String CMP_PROTOCOL = "cmp://";

	public static final String HTTP_PROTOCOL = "http://";

	public static final String HTTPS_PROTOCOL = "https://";

	/**
	 * The page can request this URL, compared after lowercasing, to close the activity through
	 * performBack.
	 */
	private static final String WEBVIEW_CLOSE_URL = "webview://close";

	/**
	 * The page can request this URL, compared after lowercasing, to rerun performReload.
	 */
	private static final String WEBVIEW_RELOAD_URL = "webview://reload";

	private static final String TAG = WebViewActivity.class.getSimpleName();
	private static final int MAX_PROGRESS = 100;
	/**
	 * Message code of the pending load timeout. It is cleared on every progress change and in
	 * onDestroy.
	 */
	private static final int WHAT = 65536;
	/**
	 * Delay in milliseconds (60 seconds) that may pass without a progress update before
	 * LoadTimeoutHandler shows the error view.
	 */
	private static final int DURATION = 60000;
	private TextView mTvTitle;
	private BaseWebView mWebView;
	private ProgressBar mProgressBar;
	private TextView mTvError;
	private FrameLayout mFlLoading;
	private String mUrl;
	/**
	 * An empty value means the page's own title is shown. A null value is possible if the extra is
	 * present but null, and performReload checks for that case.
	 */
	private String mTitle = "";
	private boolean isZoomSupport = true;
	/**
	 * Set only after the reflective WebView.onPause call succeeds, so onResume resumes the WebView
	 * only after a matching pause.
	 */
	private boolean isOnPause = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_activity_webview);
		// When validation fails, the activity finishes before any view field is assigned, which is
		// why onPause, onResume and onDestroy test mWebView for null.
		if (!checkIsValidParam()) {
			finish();
			return;
		}
		initComponent();
		initData();
	}

	/**
	 * Returns true only for a non-empty EXTRAS_URL. The title and zoom extras are read only in
	 * that case and keep their field defaults when absent.
	 */
	private boolean checkIsValidParam() {
		boolean isValid = false;
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			mUrl = bundle.getString(EXTRAS_URL);
			if (!TextUtils.isEmpty(mUrl)) {
				isValid = true;
				if (bundle.containsKey(EXTRAS_TITLE)) {
					mTitle = bundle.getString(EXTRAS_TITLE);
				}

				if (bundle.containsKey(EXTRAS_ZOOM_SUPPORT)) {
					isZoomSupport = bundle.getBoolean(EXTRAS_ZOOM_SUPPORT);
				}
			}

		}
		return isValid;
	}

	public void initComponent() {
		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		mWebView = (BaseWebView) findViewById(R.id.wvContent);
		mFlLoading = (FrameLayout) findViewById(R.id.flLoading);
		mProgressBar = (ProgressBar) findViewById(R.id.pbLoading);
		mTvError = (TextView) findViewById(R.id.tvError);
		// Must follow the findViewById calls, since it configures mWebView.
		initWebViewConfig();
	}

	private void initData() {
		if (!TextUtils.isEmpty(mTitle)) {
			mTvTitle.setText(mTitle);
		}

		try {
			mWebView.loadUrl(mUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	public void performBack(View view) {
		finish();
	}
	
	/**
	 * show loading route
	 * 
	 * @param v
	 */
	public void performReload(View v) {
		// Puts the overlay back to its loading state, with a zeroed progress bar and the error
		// view hidden, before reloading the current page.
		mFlLoading.setVisibility(View.VISIBLE);
		mTvError.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressBar.setProgress(0);
		if (mTitle == null) {
			mTvTitle.setText("");
		}
		mWebView.setVisibility(View.VISIBLE);
		mWebView.reload();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (isOnPause) {
				if (null != mWebView) {
					// Calls the WebView's onResume by reflection. Any failure is only printed, and
					// isOnPause then stays true.
					mWebView.getClass().getMethod("onResume").invoke(mWebView, (Object[]) null);
				}
				isOnPause = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (null != mWebView) {
				mWebView.getClass().getMethod("onPause").invoke(mWebView, (Object[]) null);
				isOnPause = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initWebViewConfig() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Turns on remote WebView debugging only on API 19+ and only when the app is built
			// debuggable.
			if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
		}
			
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// The settings are applied inside the IWebSet callback. The zoom options follow the
		// EXTRAS_ZOOM_SUPPORT flag, which defaults to true.
		mWebView.OnWebSettingInitial(new IWebSet() {
			@Override
			public boolean doWebSetting(WebSettings mWebSettings) {
				mWebSettings.setJavaScriptEnabled(true);
				mWebSettings.setSupportZoom(isZoomSupport);
				mWebSettings.setBuiltInZoomControls(isZoomSupport);
				mWebSettings.setDomStorageEnabled(true);
				mWebSettings.setAllowFileAccess(true);
				mWebSettings.setAppCacheEnabled(true);
				return true;
			}
		});
		mWebView.setWebViewClient(this.mWebViewClient);
		mWebView.setWebChromeClient(this.mWebChromeClient);
		mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		// Exposes LocalSaveBridge to page scripts as AndroidLocalSave for the start URL.
		// updateLocalSaveBridge later adds or removes it per navigation.
		mWebView.addJavascriptInterface(new LocalSaveBridge(this), "AndroidLocalSave");
	}

	private WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(TAG, "shouldOverrideUrlLoading: "+url);
			if (isValidUrl(url)) {
				updateLocalSaveBridge(url);
				mWebView.loadUrl(url);
			} else if (isValidCmpUrl(url)){
				AppFactory.instance().goPage(WebViewActivity.this, url);
			} else if (url.toLowerCase().equals(WEBVIEW_CLOSE_URL)) {
				performBack(null);
			} else if (url.toLowerCase().equals(WEBVIEW_RELOAD_URL)) {
				performReload(null);
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Log.e(TAG, "onReceivedError: errorCode :"+errorCode+"  description:"+description+" failingUrl:"+failingUrl);
			// Only a timeout error raises the network toast, but every error swaps the page out
			// for the error view.
			if (errorCode == WebViewClient.ERROR_TIMEOUT) {
				Toast.makeText(WebViewActivity.this,
						R.string.common_network_not_available, Toast.LENGTH_SHORT)
						.show();
			}
			mProgressBar.setVisibility(View.GONE);
			mWebView.setVisibility(View.INVISIBLE);
			mTvError.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Shows the error view when loading does not finish in time.
	 */
	private static class LoadTimeoutHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			WebViewActivity act = (WebViewActivity) msg.obj;
			if (act != null) {
				act.mTvError.setVisibility(View.VISIBLE);
				act.mWebView.setVisibility(View.GONE);
				act.mWebView.stopLoading();
				act.mProgressBar.setVisibility(View.GONE);
				// Puts in a fallback title only when neither the extra nor the page has set one.
				if (TextUtils.isEmpty(act.mTvTitle.getText())) {
					act.mTvTitle.setText(R.string.common_page_not_found);
				}
			}
		}
	}


	private LoadTimeoutHandler mInternalHandler = new LoadTimeoutHandler();

	private WebChromeClient mWebChromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Each update restarts the timeout. For example, if progress reaches 30 and then stays
			// silent for 60000 ms, handleMessage fires. Reaching 100 cancels the timeout and hides
			// the overlay, unless an error is already showing.
			mProgressBar.setProgress(newProgress);
			mInternalHandler.removeMessages(WHAT);
			if (newProgress != MAX_PROGRESS) {
				Message msg = new Message();
				msg.what = WHAT;
				msg.obj = WebViewActivity.this;
				mInternalHandler.sendMessageDelayed(msg, DURATION);
			} else {
				if (mTvError.getVisibility() != View.VISIBLE) {
					mFlLoading.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// A title passed in through EXTRAS_TITLE takes precedence over the page's title.
			if (TextUtils.isEmpty(mTitle)) {
				mTvTitle.setText(title);
			}
		}
	};


	public static boolean isValidUrl(String url) {
		boolean ret =false;
		if (!TextUtils.isEmpty(url)) {
			url = url.toLowerCase();
			if (url.startsWith(HTTP_PROTOCOL) || url.startsWith(HTTPS_PROTOCOL)) {
				ret = true;
			}
		}
		return ret;
	}

	public static boolean isValidCmpUrl(String uri) {
		return !TextUtils.isEmpty(uri) && uri.toLowerCase().startsWith(CMP_PROTOCOL);
	}

	private boolean isSameHostAsStart(String url) {
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(mUrl).getHost());
	}

	/**
	 * Runs before each manual loadUrl and before goBack, so only pages on the start URL's host see
	 * the AndroidLocalSave interface.
	 */
	private void updateLocalSaveBridge(String url) {
		if (url != null && isSameHostAsStart(url)) {
			mWebView.addJavascriptInterface(new LocalSaveBridge(this), "AndroidLocalSave");
		} else {
			mWebView.removeJavascriptInterface("AndroidLocalSave");
		}
	}
	
	@Override
    protected void onDestroy() {
	    // Detaches every view, the WebView included, from the window before the WebView is
	    // destroyed.
	    ViewGroup rootView = (ViewGroup)getWindow().getDecorView();
	    rootView.removeAllViews();

	    if (mWebView!=null) {
		    mWebView.destroy();
	    }
	    // Clears any pending timeout so that handleMessage cannot touch views after the activity
	    // is gone.
	    mInternalHandler.removeMessages(WHAT);
	    super.onDestroy();
    }
	
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
    	// Back first walks the WebView history. The entry one step back sets the bridge for its
    	// host before goBack, and only with no history left does the default back behaviour run.
    	if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            WebBackForwardList list = mWebView.copyBackForwardList();
            WebHistoryItem item = list.getItemAtIndex(list.getCurrentIndex() - 1);
            if (item != null) {
                updateLocalSaveBridge(item.getUrl());
            }
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
