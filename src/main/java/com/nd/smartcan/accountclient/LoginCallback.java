/*
 * Receives the outcome of a login: the signed-in user, the AccountException of a failure, or a
 * cancel.
 */
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;

/**
 * 登录结果回调
 */
public interface LoginCallback {

    void onSuccess(CurrentUser user);

    void onFailed(AccountException e);

    void onCanceled();
}
