// Stand-in for the Umeng social share SDK (no registry serves it): called members only. Sharing is not
// available here: the SSO handlers report their client app as installed only when its package is on the device,
// and openShare shows nothing.
package com.umeng.socialize.sso;

import android.app.Activity;

/** QZone sign-on (request code 5657). */
public class QZoneSsoHandler extends UMSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        // appId and appKey are ignored, unlike Umeng's handler.
        super(activity, 5657, "com.tencent.mobileqq");
    }
}
