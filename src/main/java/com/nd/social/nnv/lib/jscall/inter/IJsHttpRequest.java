/*
 * Methods the page script can call on the bridge: current user, guest state, image URLs and
 * generic requests, with results returned through callback names the script supplies.
 */
package com.nd.social.nnv.lib.jscall.inter;

/**
 * What the page script may ask of window.JsHttpRequest.
 */
public interface IJsHttpRequest {

    void getCurrentUser(String callBackName, String error);

    long getCurrentUid();

    void execute(String param, String successCallBack, String errorCallBack);

    String getImgUrl(String dentryId, int size);

    String getImgUrls(String paramStr);

    boolean isGuest();

    String getGuestUserInfoUrl();
}
