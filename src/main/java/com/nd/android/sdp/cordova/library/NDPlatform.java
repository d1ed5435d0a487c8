/*
 * Holds one string given at construction and returns it to page scripts through getParams.
 */
package com.nd.android.sdp.cordova.library;

import android.webkit.JavascriptInterface;

public class NDPlatform {

    private String mPloatformString;

    public NDPlatform(String pPloatformString){
        mPloatformString = pPloatformString;
    }

    @JavascriptInterface
    public String getParams(){
        return mPloatformString;
    }

}
