// Stand-in for the Umeng social share SDK (no registry serves it): called members only. Sharing is not
// available here: the SSO handlers report their client app as installed only when its package is on the device,
// and openShare shows nothing.
package com.umeng.socialize.bean;

/** Share platforms. */
public enum SHARE_MEDIA {
    /**
     * Umeng's enum has more platforms.
     */
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
