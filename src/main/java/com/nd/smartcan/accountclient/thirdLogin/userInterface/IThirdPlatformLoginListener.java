/*
 * Result of an authorisation or a logout. Every callback carries the operation flag and the login
 * parameters, so one listener can tell which request finished.
 */
package com.nd.smartcan.accountclient.thirdLogin.userInterface;

/**
 * 第三方平台授权/注销结果
 */
public interface IThirdPlatformLoginListener {

    /**
     * @param operateFlag 操作（ThirdPlatformOperateFlag）
     */
    void onSuccess(IThirdPlatformLoginInfo info, int operateFlag, IThirdLoginParam param);

    /**
     * @param errCode 错误码（ThirdPlatformAuthErrCode）
     */
    void onFail(int errCode, int operateFlag, IThirdLoginParam param);

    void onCancel(int operateFlag, IThirdLoginParam param);
}
