/*
 * Shows a web page in a BaseWebView set up from intent extras: the url, the title, the ids of JS
 * bridges to register and the ids of extra menu entries. onCreate applies the web settings
 * registered for those ids, or DefaultWebSet when none match, and registers each bridge it can
 * find. It also installs a WebViewClient whose error and finish callbacks decide between showing
 * the page and showing the retry view. load() is the one way the url is loaded and is also used by
 * the retry button. The activity acts as the web view's callback, and its isDoLoading drives the
 * progress bar.
 */
package com.nd.sdp.android.module.appfactorywebview.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.sdp.android.module.appfactorywebview.BaseWebView;
import com.nd.sdp.android.module.appfactorywebview.IWebSet;
import com.nd.sdp.android.module.appfactorywebview.IWebViewCallback;
import com.nd.sdp.android.module.appfactorywebview.R;
import com.nd.sdp.android.module.appfactorywebview.utils.DefaultWebSet;
import com.nd.sdp.android.module.appfactorywebview.utils.WebViewConst;
import com.nd.smartcan.appfactory.businessInterface.IMenuItem;

import java.util.ArrayList;
import java.util.Map;

/**
 * 网页组件的页面：按页面参数加载地址，应用注册的网页设置、js 桥和菜单
 */
public class AppFactoryWebViewActivity extends Activity implements IWebViewCallback {

    private BaseWebView mWebView;
    private ProgressBar mProgressBar;
    private View mExceptionView;
    private Button mCloseButton;
    private PopMenu mPopMenu;
    private ArrayList<String> mMenuIds;
    private String mUrl;
    /**
     * Set when the main frame fails during the current load, cleared when a page starts, and read
     * when the page finishes.
     */
    private boolean mLoadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webcomponent_webview_activity);
        mWebView = (BaseWebView) findViewById(R.id.wb_content);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        mExceptionView = findViewById(R.id.rl_exception);
        mCloseButton = (Button) findViewById(R.id.btn_close);
        TextView title = (TextView) findViewById(R.id.tv_title);

        mUrl = getIntent().getStringExtra(WebViewConst.WANT_LOAD_URL);
        String titleText = getIntent().getStringExtra(WebViewConst.WEBVIEW_TITLE);
        // A missing title is shown as empty text.
        title.setText(titleText == null ? "" : titleText);
        ArrayList<String> jsIds = getIntent().getStringArrayListExtra(WebViewConst.JS_IDS);
        mMenuIds = getIntent().getStringArrayListExtra(WebViewConst.MENU_IDS);

        Map<String, IWebSet> webSets = WebViewJsManager.getInstance().getAppFactoryWebSetAgent(jsIds);
        // When no settings are registered for these ids, the default settings are applied instead.
        if (webSets.isEmpty()) {
            mWebView.OnWebSettingInitial(new DefaultWebSet());
        } else {
            // Each matching settings object is applied to the web view in turn.
            for (IWebSet set : webSets.values()) {
                mWebView.OnWebSettingInitial(set);
            }
        }
        if (jsIds != null) {
            for (String jsId : jsIds) {
                JsBridgeObject bridge = WebViewJsManager.getInstance().getAppFactoryJSBridge(jsId);
                // Ids with no registered bridge are skipped.
                if (bridge != null) {
                    mWebView.registeAppFactoryJSBridge(bridge.jsObj, jsId);
                }
            }
        }
        mWebView.setWebViewCallback(this);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Cleared at the start of each load so that an earlier failure does not mark a
                // later good page as failed.
                mLoadFailed = false;
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the progress bar and, if this load failed, swaps in the error view.
                isFinishLoading(mLoadFailed);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main frame errors mark the load as failed; errors for sub-resources such as
                // images leave the page shown, and a null request is treated as the main frame.
                if (request == null || request.isForMainFrame()) {
                    mLoadFailed = true;
                }
            }
        });

        ((ImageButton) findViewById(R.id.ib_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the web history first; once it has been used, the close button
                // appears so the user can leave with one tap.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    mCloseButton.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            }
        });
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        initMenu();
        load();
    }

    private void initMenu() {
        ImageButton menuButton = (ImageButton) findViewById(R.id.ib_menu);
        Map<String, IMenuItem> menus = WebViewJsManager.getInstance().getExtendMenu(mMenuIds);
        // With no extension menus, the menu button is hidden and no popup is created.
        if (menus.isEmpty()) {
            menuButton.setVisibility(View.GONE);
            return;
        }
        mPopMenu = new PopMenu(this);
        // The popup entries are the map's keys, in the map's iteration order.
        mPopMenu.addItems(new ArrayList<String>(menus.keySet()));
        mPopMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopMenu.dismiss();
            }
        });
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopMenu.showAsDropDown(v);
            }
        });
    }

    private void load() {
        // The view is reset to the page before loading, so a retry hides the error view.
        mExceptionView.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        // An empty or null url loads nothing, leaving the web view as it was.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void isDoLoading(int percent) {
        mProgressBar.setProgress(percent);
        // For example, 40 shows the bar at 40, and 100 or more hides it.
        mProgressBar.setVisibility(percent >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean isFinishLoading(boolean isUnFoundWebPage) {
        mProgressBar.setVisibility(View.GONE);
        // A failed load hides the web view and shows the error view with its retry button.
        if (isUnFoundWebPage) {
            mWebView.setVisibility(View.GONE);
            mExceptionView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown runs.
        mWebView.destroy();
        super.onDestroy();
    }
}
