package com.nd.sdp.star.view.activity.me;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.HMACSHA1Utils;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.NDConstants;
import com.nd.sdp.star.util.URLConstans;
import com.nd.sdp.star.view.base.BaseActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.sql.Timestamp;

public class UmengShareActivity extends BaseActivity{
    private WebView webView;

    private Dialog shareDialog;

    /**
     * Set to false by configPlatforms when no QQ, QZone or WeChat client is found. While false,
     * the WebView client skips setShareContent.
     */
    private boolean result = true;

    /**
     * One share controller for the whole activity. configPlatforms and setShareContent both add
     * content, media and platforms to it, so the last value set wins.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.umeng_share);
        initView();
    }

    @Override
    protected void afterCreate(Bundle bundle) {

    }

    private void initView(){
        LogUtils.i("TAG_UMENG_SHARE", "友盟分享");
        webView = (WebView) findViewById(R.id.http_desc_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        String url = URLConstans.UMENG_SHARE_URL;
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        // One whole-second value is computed once and used both in the signed text and as the ts
        // parameter, so the two always agree.
        int sts = Math.round(ts.getTime() / 1000L);
        try {
            // Signs "uid|ts". Every '+' becomes '-' and every '/' becomes '_', so the signature
            // can sit in a query string without those characters being escaped.
            String key = HMACSHA1Utils.getSignature(UCService.getUserId() + "|" + sts, "YOUR_SIGN_KEY").replaceAll("\\+", "-").replaceAll("/", "_");
            url = url + "?uid=" + UCService.getUserId() + "&ts=" + sts + "&sign=" + key;
            LogUtils.i("TAG_UMENG_SHARE", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new JsBridgeWebViewClient());
    }

    private class JsBridgeWebViewClient extends WebViewClient{
        public JsBridgeWebViewClient() {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (url.contains("js://user/set")) {
                    String[] fArray = url.split("&");
                    String blocks = fArray[0].split("=")[1];
                    String code = fArray[1].split("=")[1];
                    configPlatforms(blocks, code);
                    if (result) {
                        setShareContent(blocks, code);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * 配置分享平台参数
     */
    private void configPlatforms(String chips, String inviteCode) {
        // Sets the shared text, image and site link, registers the QQ, QZone and WeChat handlers,
        // then opens the share panel listing only the platforms whose client apps report as
        // installed.
        mController.setShareContent(getString(R.string.share_content, chips));
        mController.setShareMedia(new UMImage(this, R.drawable.jay_me_128));
        mController.setAppWebSite(URLConstans.UMENG_SHARE_SEND_URL + "?code=" + inviteCode);
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, NDConstants.getMetaData(this, "META_QQ_APPID"),
                NDConstants.getMetaData(this,"META_QQ_KEY"));
        qqSsoHandler.addToSocialSDK();
        // The install check reads the handler back from the controller's config after
        // addToSocialSDK has registered it, so registration must come first.
        boolean QQInstall = mController.getConfig().getSsoHandler(5658).isClientInstalled();

        // 添加QQ空间SSO授权
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, NDConstants.getMetaData(this, "META_QQ_APPID"),
                NDConstants.getMetaData(this, "META_QQ_KEY"));
        qZoneSsoHandler.addToSocialSDK();
        boolean QZoneInstall = mController.getConfig().getSsoHandler(5657).isClientInstalled();

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, NDConstants.getMetaData(this, "META_WEIXIN_APPID"),
                NDConstants.getMetaData(this, "META_WEIXIN_KEY"));
        wxHandler.addToSocialSDK();
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, NDConstants.getMetaData(this, "META_WEIXIN_APPID"),
                NDConstants.getMetaData(this,"META_WEIXIN_KEY"));
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        // A single check covers both WeChat handlers, so WEIXIN and WEIXIN_CIRCLE are always
        // offered together or not at all.
        boolean wxInstall = mController.getConfig().getSsoHandler(10086).isClientInstalled();

        // With no client installed, a notice dialog is shown in place of the share panel.
        if (!wxInstall && !QZoneInstall && !QQInstall) {
            result = false;
            // The dialog is built once and reused on later calls; its OK button only dismisses it.
            if (shareDialog == null) {
                shareDialog = new Dialog(this, R.style.Transparent_Dialog);
                shareDialog.setContentView(R.layout.umeng_share_no_app);
                shareDialog.setCanceledOnTouchOutside(false);
                shareDialog.findViewById(R.id.share_ok).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        shareDialog.dismiss();
                    }
                });
            }
            shareDialog.show();
        } else {
            // Each of the seven remaining install combinations maps to one platform list. For
            // example, WeChat and QQ installed without QZone gives QQ, WEIXIN and WEIXIN_CIRCLE.
            if (!wxInstall && !QZoneInstall && QQInstall) {
                mController.getConfig().setPlatforms(SHARE_MEDIA.QQ);
            } else if (!wxInstall && QZoneInstall && !QQInstall) {
                mController.getConfig().setPlatforms(SHARE_MEDIA.QZONE);
            } else if (!wxInstall && QZoneInstall && QQInstall) {
                mController.getConfig().setPlatforms(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
            } else if (wxInstall && !QZoneInstall && !QQInstall) {
                mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if (wxInstall && !QZoneInstall && QQInstall) {
                mController.getConfig().setPlatforms(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if (wxInstall && QZoneInstall && !QQInstall) {
                mController.getConfig().setPlatforms(SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if (wxInstall && QZoneInstall && QQInstall) {
                mController.getConfig().setPlatforms(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
            }
            mController.openShare(this, false);
        }
    }

    /**
     * 设置分享内容
     */
    private void setShareContent(String chips, String inviteCode) {
        // Builds one content object per platform, each with the same title, image and invite link,
        // and hands each to mController so that platform shares its own content.
        UMImage localImage = new UMImage(this, R.drawable.jay_me_128);

        // QQ空间分享
        QZoneShareContent zoneShareContent = new QZoneShareContent();
        zoneShareContent.setTitle(getString(R.string.share_title, chips));
        zoneShareContent.setShareMedia(localImage);
        // The link target carries the invite code as "?code=", matching the site set in
        // configPlatforms.
        zoneShareContent.setTargetUrl(URLConstans.UMENG_SHARE_SEND_URL + "?code=" + inviteCode);
        zoneShareContent.setShareContent(getString(R.string.share_content, inviteCode));
        mController.setShareMedia(zoneShareContent);
        
        // QQ分享
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(getString(R.string.share_title, chips));
        qqShareContent.setShareMedia(localImage);
        qqShareContent.setTargetUrl(URLConstans.UMENG_SHARE_SEND_URL + "?code=" + inviteCode);
        qqShareContent.setShareContent(getString(R.string.share_content, inviteCode));
        mController.setShareMedia(qqShareContent);

        // 微信朋友圈分享
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(getString(R.string.share_title, chips));
        circleMedia.setShareMedia(localImage);
        circleMedia.setTargetUrl(URLConstans.UMENG_SHARE_SEND_URL + "?code=" + inviteCode);
        circleMedia.setShareContent(getString(R.string.share_content, inviteCode));
        mController.setShareMedia(circleMedia);

        // 微信分享
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(getString(R.string.share_title, chips));
        weixinContent.setShareMedia(localImage);
        weixinContent.setTargetUrl(URLConstans.UMENG_SHARE_SEND_URL + "?code=" + inviteCode);
        weixinContent.setShareContent(getString(R.string.share_content, inviteCode));
        mController.setShareMedia(weixinContent);
        
    }

}
