/*
 * One platform's authorisation. doAuth starts it from an activity and reports through the
 * listener, activity results come back through authorizeCallBack, and afterwards the login info
 * and user info can be read. Logout is offered both with a listener and as a blocking call that
 * returns an int code.
 */
package com.nd.smartcan.accountclient.thirdLogin.userInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.accountclient.thirdLogin.common.ErrorParamException;

/**
 * 第三方平台的授权对象
 */
public interface IThirdPlatformAuthBase {

    void doAuth(Activity activity, IThirdPlatformLoginListener listener) throws ErrorParamException;

    IThirdPlatformLoginInfo getLoginInfo();

    IThirdPlatformUserInfo getUserInfoAfterAuth(Context context);

    void doLogout(Context context, IThirdPlatformLoginInfo info, IThirdPlatformLoginListener listener)
            throws ErrorParamException;

    int doLogoutSync(Context context, IThirdPlatformLoginInfo info);

    void authorizeCallBack(int requestCode, int resultCode, Intent data);

    void recycle();

    /**
     * 处理平台通过 onNewIntent 带回的授权结果；授权结果经 authorizeCallBack 返回的平台无需处理
     */
    default void handleIntent(Activity activity, IThirdLoginParam param) {
    }
}
