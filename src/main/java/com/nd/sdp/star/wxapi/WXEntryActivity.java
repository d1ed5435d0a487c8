/*
 * Screen that finishes as soon as it is created as itself. Its after-create step and its
 * third-party login hook are empty, so subclasses supply any real behaviour by overriding them.
 */
package com.nd.sdp.star.wxapi;

import android.os.Bundle;

import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.smartcan.accountclient.CurrentUser;

/**
 * 微信登录回调页面, 也是登录/注册页面的基类。
 * 第三方(微信)登录在这里只是占位: 不连接微信, 不会产生第三方登录结果,
 * 所以onThirdLoginSuccess只在子类被第三方登录成功通知时才会执行。
 */
public class WXEntryActivity extends BaseActivity {

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        // 作为微信回调页面被打开时没有微信结果可处理, 直接关闭
        finish();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    /**
     * 第三方登录成功
     */
    protected void onThirdLoginSuccess(CurrentUser currentUser) {
    }
}
