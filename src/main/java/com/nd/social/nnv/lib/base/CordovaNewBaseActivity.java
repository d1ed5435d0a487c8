/*
 * Abstract Cordova screen that loads a page named by its launching Intent and keeps the title in
 * step with it. onCreate reads the back-button flag and lets initComponent create appView. It then
 * installs itself as page listener, adds the HTTP, storage, NDPlatform and analytics bridges,
 * registers with EventBus and finally calls loadData. Page callbacks fill the title only when the
 * Intent supplied none: a loading string while the page starts, and the page's own title after it
 * finishes.
 */
package com.nd.social.nnv.lib.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.nd.android.sdp.cordova.library.NDPlatform;
import com.nd.social.nnv.lib.R;
import com.nd.social.component.voting.events.IEvent;
import com.nd.social.component.voting.events.IEventListener;
import com.nd.social.nnv.lib.jscall.AnlysisTools;
import com.nd.social.nnv.lib.jscall.Common;
import com.nd.social.nnv.lib.jscall.JsHttpRequest;
import com.nd.social.nnv.lib.jscall.JsSaveSp;
import com.nd.social.nnv.lib.util.DisplayUtil;

import de.greenrobot.event.EventBus;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebViewClient;

import utils.ActivityStack2;

public abstract class CordovaNewBaseActivity extends CordovaActivity implements IEventListener<IEvent>, CordovaWebViewClient.PageListener{
    public static final String IS_BACK_GONE = "is_back_gone";
    public static final String PARAM_URL = "url";
    public static final String PARAM_ND_PARAMS = "params";
    public static final String PARAM_TITLE = "title";
    public static final String TITLE_COLOR = "title_color";
    private String title;
    protected boolean isBackGone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack2.push(CordovaNewBaseActivity.this);

        // Defaults to true, so the back button stays hidden unless the Intent passes false.
        isBackGone = getIntent().getBooleanExtra(IS_BACK_GONE, true);

        initComponent();

        // All bridge and listener setup is skipped when init produced no appView, yet EventBus
        // registration and loadData below still run.
        if (null != appView) {
            appView.getViewClent().setPageListener(this);
            appView.addJavascriptInterface(new JsHttpRequest(appView), Common.JS_CALL_HTTP_REQ);
            appView.addJavascriptInterface(new JsSaveSp(getApplicationContext()), Common.JS_CALL_SAVE_SP);
            String params = getIntent().getExtras().getString(PARAM_ND_PARAMS);
            appView.addJavascriptInterface(new NDPlatform(params), "ndplatform");
            appView.addJavascriptInterface(AnlysisTools.getInstance(this), Common.JS_CALL_ANLYSIS);
        }
        // Paired with the unregister in onDestroy, so the instance stops receiving events once it
        // is destroyed.
        EventBus.getDefault().register(this);
        loadData(getIntent());
    }

    protected void initComponent() {
        super.init();
    }

    /**
     * Returns false, so createViews below skips the Cordova default layout; a subclass returns
     * true to keep it.
     */
    protected boolean isCreateViews(){
        return false;
    }

    @Override
    protected void createViews() {
        if(isCreateViews()){
            super.createViews();
        }
    }

    /**
     * Overridable; a null Intent does nothing. An empty title leaves the field empty, which is
     * what lets onPageStarted and onPageFinished set the title themselves. An empty url is only
     * logged and nothing loads.
     */
    protected void loadData(Intent it){
        if(null != it){
            title = (String)it.getExtras().getString(PARAM_TITLE);
            if(!TextUtils.isEmpty(title)){
                setTitle(title);
            }

            String url = (String)it.getExtras().getString(PARAM_URL);
            if(TextUtils.isEmpty(url)){
                Log.d("test", "Url Is Null!!!");
            }else{
                loadUrl(url);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack2.remove(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(IEvent event) {
    }

    @Override
    public void onPageStarted(String url) {
        if(TextUtils.isEmpty(title)){
            setTitle(getString(R.string.cordova_opengning));
        }
    }

    @Override
    public void onPageFinished(String url) {
        // Runs only when the Intent gave no title; the page title is read from appView 500 ms
        // later on the UI thread rather than at once.
        if(TextUtils.isEmpty(title) && null != appView){
            //延迟500毫秒后取页面标题
            appView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTitle(appView.getTitle());
                }
            }, 500);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The helper's result decides the navigation: true means the link was handled here and the
        // WebView does not load it.
        return DisplayUtil.openLink(this,  url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url,
                                       boolean isReload) {
    }

    /**
     * 设置标题背景色
     */
    @Deprecated
    protected void setTitleBg(View view, String titleColor, int def_drawable){
        // A parseable titleColor wins; an empty or unparseable one falls back to def_drawable,
        // because the catch lets control reach setBackgroundResource.
        if(null != view){
            try {
                if(!TextUtils.isEmpty(titleColor)){
                    view.setBackgroundColor(Color.parseColor(titleColor));
                    return;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            view.setBackgroundResource(def_drawable);
        }
    }

    /**
     * 设置返回按钮的状态
     * @param leftBtn
     */
    protected void setBackBtnStatus(View leftBtn) {
        // A shown button finishes this activity when clicked; leftBtn must not be null.
        if(isBackGone){
            leftBtn.setVisibility(View.GONE);
        }else {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
        }
    }

    protected abstract void setTitle(String title);
}
