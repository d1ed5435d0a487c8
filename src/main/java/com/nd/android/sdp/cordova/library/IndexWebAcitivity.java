/*
 * A Cordova activity that shows one web page under a title bar with a title, a back button and a
 * progress bar. The startUrl overloads put the url, a headers JSON string, a title and a params
 * string into an intent. setData runs from onCreate or onNewIntent: it loads the url with the
 * parsed headers, sets the title, exposes params to scripts as "ndplatform", and sets
 * mCleanHistory. The next onPageFinished then clears the WebView history. Page callbacks toggle
 * the progress bar and title text, and link clicks open WebActivity instead of loading here.
 */
package com.nd.android.sdp.cordova.library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebViewClient;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexWebAcitivity extends CordovaActivity  implements CordovaWebViewClient.PageListener{
    private TextView mTvTitle;
    private View mBtnBack;
    private ProgressBar mPb;
    /**
     * When empty, the page's own title is shown once loading ends.
     */
    private String mTitle;
    /**
     * True from setData until the next onPageFinished clears history, so back cannot return to
     * pages from an earlier intent.
     */
    private boolean mCleanHistory ;
    public static final String PARAM_URL = "url";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_HEADERS = "headers";
    public static final String PARAM_ND_PARAMS = "params";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init();
        appView.getViewClent().setPageListener(this);
        setData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setData(intent);
    }



    private void setData(Intent pIntent) {
        // getExtras is assumed non-null; every startUrl overload adds extras.
        mTitle = pIntent.getExtras().getString(PARAM_TITLE);

        String headersStr = pIntent.getExtras().getString(PARAM_HEADERS) ;
        Map<String, String> headers = null;
        if(!TextUtils.isEmpty(headersStr)){
            try {
                JSONObject jsonObject = new JSONObject(headersStr);
                headers = toMap(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        loadUrl( pIntent.getExtras().getString(PARAM_URL) , headers);
        if(!TextUtils.isEmpty(mTitle)){
            mTvTitle.setText(mTitle);
        }
        mCleanHistory = true ;

        String params = pIntent.getExtras().getString(PARAM_ND_PARAMS);

        // params is null when the caller gave none, and getParams then returns null to the page.
        appView.addJavascriptInterface(new NDPlatform(params),"ndplatform");


    }

    @Override
    protected void createViews() {
        super.createViews();
        root.setBackgroundResource(android.R.color.white);
        LayoutInflater inflater = LayoutInflater.from(this) ;
        View titleView = inflater.inflate(R.layout.cordova_support_layout_title, null) ;
        mTvTitle = (TextView) titleView.findViewById(R.id.header_text_title);
        mBtnBack = titleView.findViewById(R.id.header_btn_left);
        mBtnBack.setVisibility(View.GONE) ;
        mPb = (ProgressBar)titleView.findViewById(R.id.pb) ;
        // Index 0 puts the title bar above the web view in root.
        root.addView(titleView,0) ;
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appView.backHistory();
            }
        });

    }

    /**
     * 从其他Activity启动打开网页
     * @param pContext
     * @param url
     */
    public static void startUrl(Context pContext , String url ){
        startUrl( pContext,  url , null ,null,true) ;
    }

    /**
     * 从其他Activity启动打开网页
     * @param pContext
     * @param url
     */
    public static void startUrl(Context pContext , String url , String headersJsonStr){
        startUrl( pContext,  url , null ,headersJsonStr,true) ;
    }

    /**
     *  从其他Activity启动打开网页
     * @param pContext
     * @param url
     * @param pTitle
     */
    public static void startUrl(Context pContext ,String url ,String pTitle ,String headersJsonStr){
        startUrl( pContext,  url , pTitle ,headersJsonStr,true) ;
    }

    public static void startUrl(Context pContext ,String url ,String pTitle ,String headersJsonStr  ,boolean pNeedBackBtn){
        startUrl(pContext,url , pTitle ,headersJsonStr,null,pNeedBackBtn);
    }

    /**
     * @param pContext
     * @param url
     * @param pTitle
     * @param pNeedBackBtn
     */
    public static void startUrl(Context pContext ,String url ,String pTitle ,String headersJsonStr,String pNdParams ,boolean pNeedBackBtn){
        // No new-task flag is set, so pContext is expected to be an Activity.
        Intent intent = new Intent(pContext , IndexWebAcitivity.class) ;
        intent.putExtra(PARAM_URL,url);
        intent.putExtra(PARAM_HEADERS, headersJsonStr);
        intent.putExtra(PARAM_TITLE , pTitle);
        intent.putExtra(PARAM_ND_PARAMS , pNdParams);
        pContext.startActivity(intent);
    }

    @Override
    public void onPageFinished(String url) {
        if(TextUtils.isEmpty(mTitle)){
            mTvTitle.setText(appView.getTitle());
        }
        mPb.setVisibility(View.GONE);
        if(mCleanHistory){
            appView.clearHistory();
            mCleanHistory = false ;
        }

    }

    @Override
    public void onPageStarted(String pUrl) {
        mPb.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(mTitle)){
            mTvTitle.setText(R.string.cordova_opengning);
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView pView, String pUrl) {
        WebActivity.startUrl(this,pUrl);
        return true;
    }



    @Override
    public void doUpdateVisitedHistory(WebView pView, String pUrl, boolean pIsReload) {

        // The back button appears only for a new, non-reload entry once history clearing is done.
        // It is hidden again while the flag is set or appView.startOfHistory() is true.
        if(!pIsReload && !appView.startOfHistory() && !mCleanHistory){
            mBtnBack.setVisibility(View.VISIBLE);
        }

        if(appView.startOfHistory()||mCleanHistory){
            mBtnBack.setVisibility(View.GONE);
        }
    }

    /**
     * Each value is read with optString, so numbers and nested objects become their text form; key
     * order is not kept.
     */
    public static Map<String, String> toMap(JSONObject object) throws JSONException {
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            String value = object.optString(key);
            map.put(key, value);
        }
        return map;
    }

}
