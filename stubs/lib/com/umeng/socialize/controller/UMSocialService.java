// Stand-in for the Umeng social share SDK (no registry serves it): called members only. Sharing is not
// available here: the SSO handlers report their client app as installed only when its package is on the device,
// and openShare shows nothing.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

/** Share service: holds what is shared; the share panel is not available here. */
public class UMSocialService {
    private final SocializeConfig mConfig = new SocializeConfig();
    private String mShareContent;
    private UMediaObject mMedia;
    private String mAppWebSite;

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public void setShareContent(String content) {
        mShareContent = content;
    }

    public void setShareMedia(UMediaObject media) {
        mMedia = media;
    }

    public void setAppWebSite(String url) {
        mAppWebSite = url;
    }

    public void openShare(Activity activity, boolean forceLogin) {
        Log.d("UMSocialService", "share panel not available: " + mShareContent);
    }
}
