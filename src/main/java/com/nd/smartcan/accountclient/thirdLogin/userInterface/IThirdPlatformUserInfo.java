/*
 * A platform user's profile after authorisation, giving the user name.
 */
package com.nd.smartcan.accountclient.thirdLogin.userInterface;

/**
 * 第三方平台的用户信息
 */
public interface IThirdPlatformUserInfo {

    String getUserName();
}
