/*
 * Called back when the login token is no longer valid.
 */
package com.nd.smartcan.accountclient;

/**
 * 登录凭证失效时的监听
 */
public interface OnInvalidTokenListener {

    void onInvalidToken();
}
