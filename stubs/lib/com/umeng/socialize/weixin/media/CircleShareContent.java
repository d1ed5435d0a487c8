// Stand-in for the Umeng social share SDK (no registry serves it): called members only. Sharing is not
// available here: the SSO handlers report their client app as installed only when its package is on the device,
// and openShare shows nothing.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/** Share content for WeChatCircle. */
public class CircleShareContent extends BaseShareContent {
}
