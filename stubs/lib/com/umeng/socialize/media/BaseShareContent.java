// Stand-in for the Umeng social share SDK (no registry serves it): called members only. Sharing is not
// available here: the SSO handlers report their client app as installed only when its package is on the device,
// and openShare shows nothing.
package com.umeng.socialize.media;

/** Share content of one platform: title, text, image and the link it opens. */
public class BaseShareContent implements UMediaObject {
    private String mTitle;
    private String mContent;
    private String mTargetUrl;
    private UMediaObject mMedia;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setShareContent(String content) {
        mContent = content;
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    public void setShareMedia(UMediaObject media) {
        mMedia = media;
    }
}
