/*
 * Contract with no default behaviour; the host implements both getters.
 */
package com.nd.android.cmtirt;

/**
 * What the host gives the comment/interaction SDK: the signed-in uid and the service base URL.
 */
public interface ICmtIrtConfigInterface {

    long getCurrentUid();

    String getCmtIrtUrl();
}
