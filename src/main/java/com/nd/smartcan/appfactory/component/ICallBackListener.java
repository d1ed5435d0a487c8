/*
 * Tells goPageForResult which activity starts the page and which request code it gets back.
 */
package com.nd.smartcan.appfactory.component;

import android.app.Activity;

/**
 * goPageForResult 的调用方：提供发起页面和请求码
 */
public interface ICallBackListener {

    Activity getActivityContext();

    int getRequestCode();
}
