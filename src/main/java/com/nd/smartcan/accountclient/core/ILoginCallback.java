/*
 * Receives a single sign-on result: the user on success, a message on failure, or a cancel.
 */
package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.accountclient.CurrentUser;

/**
 * 单点登录结果回调
 */
public interface ILoginCallback {

    void onLoginSuccess(CurrentUser user);

    void onLoginFail(String msg);

    void onLoginCancel();
}
