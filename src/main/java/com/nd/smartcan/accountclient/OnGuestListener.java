/*
 * Called back when a guest is refused access.
 */
package com.nd.smartcan.accountclient;

/**
 * 游客访问被拒绝时的监听
 */
public interface OnGuestListener {

    void onGuestAccessDenied();
}
