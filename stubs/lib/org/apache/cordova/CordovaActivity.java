/*
 * Stand-in for Apache Cordova's org.apache.cordova.CordovaActivity in its WebView-based form (not
 * served by Maven Central in a version whose API the code calls): an activity holding one
 * CordovaWebView (appView) inside a vertical root layout. Called members only.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CordovaActivity extends Activity implements CordovaInterface {

    protected CordovaWebView appView;
    protected LinearLayout root;

    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private CordovaPlugin activityResultCallback;

    /** Builds the views (createViews) once. */
    public void init() {
        // Unlike Cordova's init, no plugins or preferences are handed to the web view here; it
        // only builds the views.
        if (appView == null) {
            appView = new CordovaWebView(this);
        }
        createViews();
    }

    /** Puts appView in a vertical root layout and shows it. */
    protected void createViews() {
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        appView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(appView);
        setContentView(root);
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        appView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        if (appView == null) {
            init();
        }
        if (headers == null) {
            appView.loadUrl(url);
        } else {
            appView.loadUrl(url, headers);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        activityResultCallback = command;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        CordovaPlugin callback = activityResultCallback;
        activityResultCallback = null;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onDestroy() {
        if (appView != null) {
            appView.destroy();
        }
        threadPool.shutdown();
        super.onDestroy();
    }
}
