/*
 * Credentials a platform returns after authorising: the user id, access and refresh tokens, and an
 * invalid time.
 */
package com.nd.smartcan.accountclient.thirdLogin.userInterface;

/**
 * 第三方平台的登录信息
 */
public interface IThirdPlatformLoginInfo {

    String getUserID();

    String getAccessToken();

    long getInvalidTime();

    String getRefreshToken();
}
