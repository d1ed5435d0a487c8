/*
 * Two getters that the host implements; the interface holds no state of its own.
 */
package com.nd.android.weibo;

/**
 * What the host gives the microblog SDK: the signed-in uid and the service base URL.
 */
public interface IMicroblogConfigInterface {

    long getCurrentUid();

    String getMicroblogUrl();
}
