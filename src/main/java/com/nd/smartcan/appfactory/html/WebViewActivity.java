/*
 * Activity that shows one web page in a WebView and loads the address given in the intent extra
 * "URL". Client callbacks and loadUrl update three shared fields, mIsLoading, mIsError and
 * mCurProgress. onResume, doBackPressed and the success and failure handlers read these fields.
 * When a WebViewCallback is set, it receives progress updates and decides whether the WebView is
 * shown or hidden once loading ends. Links with a scheme other than http or https, and all
 * downloads, are handed to other apps through intents. Anything that touches the WebView must run
 * between onCreate and onDestroy, because onDestroy clears the reference.
 */
package com.nd.smartcan.appfactory.html;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.smartcan.appfactory.R;
import com.nd.smartcan.core.restful.LogHandler;

import java.net.URISyntaxException;

/**
 * WebView页面封装
 */
public final class WebViewActivity extends Activity {

    /** Log TAG */
    private static final String TAG = "WebViewActivity";

    /** URL 协议头 */
    private static final String URL_SCHEME = "http://";

    /** Activity上下文 */
    private Activity mActivity;

    /** 服务大厅Web */
    private WebView mWbContent;

    /** Web属性 */
    private WebSettings mWebSettings;
    /** 是否需要缓存 */
    private boolean mIsNeedCache;
    /** 当前进度 */
    private int mCurProgress = 0;

    /** 是否首次 */
    private boolean mIsFirst = true;
    /** 是否加载中 */
    private boolean mIsLoading = false;
    /** 是否加载错误 */
    private boolean mIsError = false;
    /** WebView回调接口 */
    private WebViewCallback mWebViewCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_facrory_common_webview_fragment);
        // Because this is false before initWebSetting runs, the cache-mode branch there always
        // picks LOAD_CACHE_ELSE_NETWORK on this path.
        mIsNeedCache = false;
        mActivity = this;
        // The order matters: the WebView must be found before settings and clients use it, and the
        // clients must be attached before loadUrl so that progress and errors of the first load
        // are reported.
        initView();
        initWebSetting();
        initEvent();
        loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    @TargetApi (Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        mWbContent.onPause();
        super.onPause();
    }

    @Override
    @TargetApi (Build.VERSION_CODES.HONEYCOMB)
    public void onResume() {
        // The first resume follows onCreate, where loading has just started, so it is skipped. A
        // later resume replays the last stored progress while a load is running without error; for
        // example, pausing at 40 makes the callback receive 40 again.
        if (mIsFirst) {
            mIsFirst = false;
        } else {
            if (mIsLoading && !mIsError) {
                changeLoadProgress();
            }
        }
        mWbContent.onResume();
        mWbContent.requestFocus();
        super.onResume();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mWbContent = (WebView) findViewById(R.id.wb_content);
    }

    @TargetApi (Build.VERSION_CODES.HONEYCOMB)
    private void initWebSetting() {

        // The settings object is fetched only once and reused.
        if (mWebSettings == null) {
            mWebSettings = mWbContent.getSettings();
        }

        if(null != mActivity) {

            // The same private "database" directory serves as both the app cache path and the
            // database path below.
            String strDataBasePath = mActivity.getApplicationContext().getDir (
                    "database", Context.MODE_PRIVATE).getPath ();


            // webview的宽度超出屏幕宽度时，不出现滚动条，自适应屏幕。
            mWebSettings.setUseWideViewPort ( true );
            mWebSettings.setLoadWithOverviewMode ( true );

            // 不支持缩放
            mWebSettings.setSupportZoom ( false );
            // 隐藏原生的缩放控件
            mWebSettings.setBuiltInZoomControls ( false );

            mWebSettings.setDisplayZoomControls ( false );
            //设置浏览器支持JS
            mWebSettings.setJavaScriptEnabled ( true );
            //设置浏览器支持window.open操作
            mWebSettings.setJavaScriptCanOpenWindowsAutomatically ( true );

            // 缓存目录
            mWebSettings.setAppCachePath ( strDataBasePath );
            //APP Web 缓存关闭
            mWebSettings.setAppCacheEnabled ( false );

            // 数据库目录
            mWebSettings.setDatabasePath (strDataBasePath);

            //开启websql
            mWebSettings.setDatabaseEnabled ( true );
            // 关闭DomStorage
            mWebSettings.setDomStorageEnabled ( false );
            //设置缺省的字符编码
            mWebSettings.setDefaultTextEncodingName ( "UTF-8" );

            // HTML5动态特殊处理
            if( mIsNeedCache && judgeNetWorkStatus (mActivity)) {
                // 使用默认缓存策略
                mWebSettings.setCacheMode ( WebSettings.LOAD_DEFAULT );
            } else {
                // 优先使用缓存
                mWebSettings.setCacheMode ( WebSettings.LOAD_CACHE_ELSE_NETWORK );
            }

        }
    }

    /**
     * 判断网络是否有效
     * @param context
     * @return is or no
     */
    public static boolean judgeNetWorkStatus(Context context){
        // Returns false for a null context or when there is no active network; otherwise it
        // returns that network's isAvailable result.
        boolean isConnectState = false;
        if(null != context) {
            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService ( Context.CONNECTIVITY_SERVICE );
            NetworkInfo networkInfo = conManager.getActiveNetworkInfo ();
            if( null!= networkInfo ) {
                isConnectState = networkInfo.isAvailable ();
            }
        }
        return isConnectState;
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mWbContent.setWebViewClient(new MyWebViewClient());
        mWbContent.setWebChromeClient(new MyWebChromeClient());
        mWbContent.setDownloadListener ( new MyDownloadListener () );
    }

    /**
     * 关闭Activity
     */
    private void doFinish() {
        // The isFinishing check avoids calling finish twice, and after onDestroy the null
        // mActivity makes this do nothing.
        if (null != mActivity && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }


    /**
     * 改变加载进度
     */
    private void changeLoadProgress() {
        // Progress is forwarded only while a callback is set.
        if (null != mWebViewCallback) {
            mWebViewCallback.isDoLoading(mCurProgress);
        }
    }

    /**
     * 加载失败
     */
    private void loadFail() {
        // Setting mIsError stops onPageFinished, which still runs after a failed load, from
        // calling loadSuccess, and makes doBackPressed finish instead of loading the back script.
        // Without a callback the WebView is always hidden; with one, it is hidden only if
        // isFinishLoading(false) returns true.
        if (null != mActivity && !mActivity.isFinishing()) {
            mIsError = true;
            if (null == mWebViewCallback) {
                if (null != mWbContent) {
                    mWbContent.setVisibility(View.GONE);
                }
            } else {
                if (mWebViewCallback.isFinishLoading(false) && null != mWbContent) {
                    mWbContent.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 加载成功
     */
    private void loadSuccess() {
        // Mirrors loadFail: without a callback the WebView is always shown, and with one it is
        // shown only if isFinishLoading(true) returns true.
        if (null != mActivity && !mActivity.isFinishing()) {

            if (null == mWebViewCallback) {
                if (null != mWbContent) {
                    mWbContent.setVisibility(View.VISIBLE);
                }
            } else {
                if (mWebViewCallback.isFinishLoading(true) && null != mWbContent) {
                    mWbContent.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    public void addJavascriptInterface(final Object object, final String interfaceName) throws IllegalAccessException {
        // Rejects a null object or an empty or null name before anything is exposed to page
        // scripts.
        if(null == object || TextUtils.isEmpty ( interfaceName ) ) {
            throw new IllegalAccessException ( "JavascriptInterface object or interfaceName is invalid !" );
        }

        mWbContent.addJavascriptInterface ( object , interfaceName );
    }

    /**
     * 弹出键返回操作
     * @param backInterface  js 返回方法
     */
    public void doBackPressed( final String backInterface ) {
        // The back script runs only when the last load did not fail; otherwise, or with an empty
        // string, the activity closes.
        if( !mIsError && !TextUtils.isEmpty ( backInterface ) ) {
            mWbContent.loadUrl ( backInterface );
        }else {
            doFinish();
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Stores the value so that onResume can replay it to the callback later.
            mCurProgress = newProgress;
            changeLoadProgress();
        }
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent = null;
            try {
                // A malformed URL is logged and the WebView's default handling decides the result.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                LogHandler.w(TAG, "shouldOverrideUrlLoading error " + e.getMessage());
                return super.shouldOverrideUrlLoading(view, url);
            }

            boolean isCallSuper = true;
            if( null == intent ) {
                isCallSuper = super.shouldOverrideUrlLoading(view,url);
            }else{
                // Intent的scheme不含"://"，补齐后再与协议头比较
                if(URL_SCHEME.equals(intent.getScheme() + "://") || "https".equals(intent.getScheme())){
                    isCallSuper = super.shouldOverrideUrlLoading(view,url);
                }else {
                    if (null != intent) {
                        // With the component and selector cleared, the system resolves the intent
                        // from its action, data and categories, and the browsable category limits
                        // the match to activities that accept links.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                        try {
                            // isCallSuper stays true on this path, so the WebView does not load
                            // the URL itself. If no app can take it, a warning is logged and the
                            // current page stays.
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            LogHandler.w(TAG, "shouldOverrideUrlLoading error " + e.getMessage());
                        }
                    }
                }
            }

            return isCallSuper;
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        /**
         * Cancelling rejects the page, and loadFail sets the error flag so that onPageFinished
         * will not show it.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();//证书错误时取消加载
            loadFail();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadFail();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            return;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            /** 加载完毕 */
            mIsLoading = false;
            // mIsError is reset only in loadUrl, so a page that failed stays hidden even though it
            // finished.
            if (!mIsError) {
                loadSuccess();
            }
        }
    }

    /**
     * 设置WebView回调接口
     * @param webViewCallBack 回调接口
     */
    public void setWebViewCallback(WebViewCallback webViewCallBack){
        mWebViewCallback = webViewCallBack;
    }

    /**
     * WebView加载数据地址。
     * @param strUrl 地址
     */
    public void loadUrl(final String strUrl){
        // A null address is ignored and leaves the loading flags unchanged.
        if (null == strUrl) {
            return;
        }
        mIsError = false;
        mIsLoading = true;
        String strURL = strUrl;
        if (!strUrl.startsWith(URL_SCHEME) && !strUrl.startsWith("https://")) {
            strURL = URL_SCHEME + strUrl;
        }
        mWbContent.loadUrl(strURL);
    }

    @Override
    public void onDestroy() {
        // Loading is stopped before the references are dropped. After this, any call that touches
        // mWbContent, such as loadUrl or doBackPressed, throws a NullPointerException.
        mWbContent.stopLoading ();
        mWbContent = null;
        mWebViewCallback = null;
        mActivity = null;
        mWebSettings = null;
        super.onDestroy();
    }


    /**
     * WebView回调接口
     */
    public interface WebViewCallback {
        /**
         * 判断加载结束
         * @param isSuccess 是否加载成功
         * @return true 该结束 false 不结束
         */
        public boolean isFinishLoading(boolean isSuccess);

        /**
         * 判断加载过程
         * @param progress 加载进度
         *
         */
        public void isDoLoading(int progress);
    }

    /**
     * 下载事件处理
     **/
    private class MyDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(final String url,
                                    final String userAgent,
                                    final String contentDisposition,
                                    final String mimetype,
                                    final long contentLength) {

            // The WebView does not download anything itself; the URL is passed to whichever app
            // handles viewing it.
            Uri uri = Uri.parse (url);

            Intent intent = new Intent (Intent.ACTION_VIEW, uri);

            WebViewActivity.this.startActivity (intent);
        }
    }

}
