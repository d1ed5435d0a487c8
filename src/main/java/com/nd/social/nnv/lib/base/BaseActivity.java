/*
 * Base for plain WebView screens. It records each instance in ActivityStack2 from creation until
 * destruction and lets a subclass build its views and assign mWebView in initComponent. If a
 * WebView was assigned, it then exposes the HTTP, storage and analytics bridges to the page's
 * JavaScript and sends console output to the Cordova log.
 */
package com.nd.social.nnv.lib.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.nd.social.nnv.lib.jscall.AnlysisTools;
import com.nd.social.nnv.lib.jscall.Common;
import com.nd.social.nnv.lib.jscall.JsHttpRequest;
import com.nd.social.nnv.lib.jscall.JsSaveSp;

import org.apache.cordova.LOG;

import utils.ActivityStack2;

public class BaseActivity extends Activity {
    protected WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack2.push(this);
        // Must run before the null check below, because subclasses assign mWebView here; if it
        // stays null, no bridge or console client is installed.
        initComponent();

        if (null != mWebView) {
            mWebView.addJavascriptInterface(new JsHttpRequest(mWebView), Common.JS_CALL_HTTP_REQ);
            mWebView.addJavascriptInterface(new JsSaveSp(getApplicationContext()), Common.JS_CALL_SAVE_SP);
            mWebView.setWebChromeClient(new ConsoleLogChromeClient());
            mWebView.addJavascriptInterface(AnlysisTools.getInstance(this), Common.JS_CALL_ANLYSIS);
            mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        }
    }

    protected void initComponent() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack2.remove(this);
    }

    class ConsoleLogChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(@NonNull ConsoleMessage consoleMessage) {
            // Messages with a null body are not logged, but the super call still runs for every
            // message.
            if (null != consoleMessage.message()) {
                LOG.d("BaseActivity", "%s: Line %d : %s", consoleMessage.sourceId(), consoleMessage.lineNumber() , consoleMessage.message());
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }
}
