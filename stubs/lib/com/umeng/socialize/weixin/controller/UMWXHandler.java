// Stand-in for the Umeng social share SDK (no registry serves it): called members only. Sharing is not
// available here: the SSO handlers report their client app as installed only when its package is on the device,
// and openShare shows nothing.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/** WeChat share handler (request code 10086); to the friends circle when setToCircle(true). */
public class UMWXHandler extends UMSsoHandler {
    private boolean mToCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        // Unlike Umeng's WeChat handler, which registers with WeChat using appId and appSecret,
        // this stub drops both.
        super(context, 10086, "com.tencent.mm");
    }

    public void setToCircle(boolean toCircle) {
        mToCircle = toCircle;
    }
}
