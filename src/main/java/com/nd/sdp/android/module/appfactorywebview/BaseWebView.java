/*
 * WebView subclass that applies caller-supplied settings and forwards page-load progress from its
 * WebChromeClient to an IWebViewCallback. It also keeps a map of bridge objects, keyed by name,
 * that can be fetched back later.
 */
package com.nd.sdp.android.module.appfactorywebview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.nd.sdp.android.module.appfactorywebview.utils.AppFactoryCommonBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装WebView
 *
 */
public class BaseWebView extends WebView {

    /**
     * Holds bridge objects by interface name; registering the same name again replaces the earlier
     * object.
     */
    private Map<String, Object> mJsBriges = new HashMap<>();

    private int mCurProgress = 0;

    private IWebViewCallback mWebViewCallback;

    public BaseWebView(Context context) {
        super(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean OnWebSettingInitial(IWebSet set) {

        // Returns the IWebSet result unchanged, after installing the chrome client and exposing an
        // AppFactoryCommonBridge to page JavaScript as "AppFactoryJs".
        boolean bResult = set.doWebSetting(getSettings());
        setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                mCurProgress = newProgress;
                changeLoadProgress();
            }
        });
        this.addJavascriptInterface(new AppFactoryCommonBridge(this), "AppFactoryJs");
        return bResult;
    }

    /**
     * 注册js到WebView桥
     *
     * @param jsBriges
     * @return
     */
    public boolean registeAppFactoryJSBridge(Object jsBriges, String interfaceName) {
        // Only stores the object so getJsBridgeClassInstance can return it; it is not added to the
        // WebView here.
        mJsBriges.put(interfaceName, jsBriges);
        return true;
    }

    public Object getJsBridgeClassInstance(String interfaceName) {
        if(mJsBriges.containsKey(interfaceName)) {
            return mJsBriges.get(interfaceName);
        }
        return null;
    }

    public void changeLoadProgress() {
        // With no callback set, progress updates are dropped, though mCurProgress still holds the
        // latest value.
        if (mWebViewCallback != null) {
            mWebViewCallback.isDoLoading(mCurProgress);
        }
    }

    public void setWebViewCallback(IWebViewCallback callback) {
        mWebViewCallback = callback;
    }
}
