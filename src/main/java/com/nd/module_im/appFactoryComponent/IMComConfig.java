/*
 * Holds process-wide static settings for the chat component. There are visibility flags and
 * reminder switches with fixed defaults, bug-feedback details and page URIs for meeting and
 * forced-logout navigation. Plain setters write these values and getters read them. The
 * is…Available methods instead ask AppFactory on each call whether a component id is registered.
 * getForceLogoutPageUri is the only getter that changes state: it replaces a missing or empty URI
 * with a built-in logout page and keeps it.
 */
package com.nd.module_im.appFactoryComponent;

import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * Chatting Component Config
 */
public final class IMComConfig {
    /**
     * 组织架构页是否显示
     * */
    private static boolean sOrgTreeVisable = true;

    /**
     * 组织架构搜索是否可用，默认true.
     */
    private static boolean sOrgSearchAvailable = true;


    /**
     * 消息列表右侧加分按钮控制
     */
    private static boolean sRecentContactRightBtnVisible = true;

    /**
     * Stays null until setBugFeedBackName is called.
     */
    private static String sBugFeedBackName;

    /**
     * Stays null until setBugFeedBackUid is called.
     */
    private static String sBugFeedBackUid;

    /**
     * 最近会话列表是否要展示联系人分页
     */
    private static boolean sShowContactTabInRecentList;

    /**
     * May be null or have an empty URL; getForceLogoutPageUri then swaps in a default.
     */
    private static PageUri sForceLogoutPageUri;

    private static boolean sOrgCodeVisable = true;

    /**
     * Sound reminders are off by default.
     */
    private static boolean sMessageVoiceRemind = false;

    /**
     * Vibration reminders are off by default.
     */
    private static boolean sMessageVibrateRemind = false;
    /**
     * Im发起会议跳转页
     */
    private static PageUri mImCreateMettingPage = null;
    /**
     * Im进入会议跳转页
     */
    private static PageUri mImJoinMettingPage = null;
    /**
     * 设置是否显示组织架构
     * @param enable true 显示 false 不显示
     */
    public static void setOrgTreeVisable(boolean enable) {
        sOrgTreeVisable = enable;
    }

    /**
     * 获取组织架构是否可用
     * @return true 显示 false 不显示
     */
    public static boolean getOrgTreeVisable() {
        return sOrgTreeVisable;
    }

    /**
     * 组织架构搜索是否可用
     *
     * @return 默认true.
     */
    public static boolean isOrgSearchAvailable() {
        return sOrgSearchAvailable;
    }

    public static void   setOrgSearchAvailable(boolean orgSearchAvailable) {
        sOrgSearchAvailable = orgSearchAvailable;
    }

    /**
     * 是否显示VOrg信息列表
     * */
    public static boolean getVOrgListVisible(){
        // The VOrg list is shown only when VORGManager reports a non-empty VOrg name.
        String vorgName = VORGManager.getInstance().getVORGName();
        return TextUtils.isEmpty(vorgName)?false:true;
    }

    /**
     * 二维码组件是否可用
     * */
    public static boolean isQrCodeAvailable() {
        // Availability means AppFactory returns a component for this id; the lookup is repeated on
        // every call.
        return AppFactory.instance().getComponent("com.nd.social.qr-code") != null;
    }

    public static boolean isNetDiskAvailable() {
        return AppFactory.instance().getComponent("com.nd.social.netdisk") != null;
    }

    public static boolean isERPAvaiable() {
        return AppFactory.instance().getComponent("com.nd.social.ERP") != null;
    }

    public static boolean isCollectionAvailable() {
        return AppFactory.instance().getComponent("com.nd.social.collection") != null;
    }

    public static boolean isActAvailable() {
        return AppFactory.instance().getComponent("com.nd.social.activity") !=
                null;
    }

    public static void setBugFeedBackName(String bugFeedBackName) {
        IMComConfig.sBugFeedBackName = bugFeedBackName;
    }

    public static String getBugFeedBackName() {
        return sBugFeedBackName;
    }

    public static void setBugFeedBackUid(String bugFeedBackUid) {
        IMComConfig.sBugFeedBackUid = bugFeedBackUid;
    }

    public static String getBugFeedBackUid() {
        return sBugFeedBackUid;
    }

    public static void setShowContactTabInRecentList(boolean visable) {
        IMComConfig.sShowContactTabInRecentList = visable;
    }

    public static boolean getShowContactTabInRecentList() {
        return sShowContactTabInRecentList;
    }

    /**
     * 设置最近联系人页面点击“+”按钮是否展示
     *
     * @param visable
     */
    public static void setRecentContactRightBtnVisible(boolean visable) {
        IMComConfig.sRecentContactRightBtnVisible = visable;
    }

    public static boolean getRecentContactRightBtnVisible() {
        return IMComConfig.sRecentContactRightBtnVisible;
    }

    public static void setForceLogoutPageUri(PageUri pageUri) {
        sForceLogoutPageUri = pageUri;
    }

    public static PageUri getForceLogoutPageUri() {
        // A null URI or an empty page URL is replaced by the logout page, and that replacement is
        // stored so later calls return it directly.
        if (sForceLogoutPageUri == null || TextUtils.isEmpty
                (sForceLogoutPageUri.getPageUrl())) {
            sForceLogoutPageUri = new
                    PageUri("cmp://com.nd.sdp.uc_component/logout");
        }
        return sForceLogoutPageUri;
    }

    public static boolean isOrgCodeVisable() {
        return sOrgCodeVisable;
    }

    public static void setOrgCodeVisable(boolean visable) {
        sOrgCodeVisable = visable;
    }

    /**
     * 设置Im发起会议跳转页
     * @param imCreateMettingPage Im发起会议跳转页
     */
    public static void setImCreateMettingPage(PageUri imCreateMettingPage) {
        IMComConfig.mImCreateMettingPage = imCreateMettingPage;
    }

    public static PageUri getImCreateMettingPage() {
        return mImCreateMettingPage;
    }

    /**
     * 接口函数，返回组件是否有效
     * @return
     */
    public static boolean isImCreateMettingPageAvailable()
    {
        // True only when a page was set and its URL is non-empty.
        return (mImCreateMettingPage != null && !TextUtils.isEmpty(mImCreateMettingPage.getPageUrl()));
    }

    /**
     * Im进入会议跳转页
     * @param imJoinMettingPage
     */
    public static void setImJoinMettingPage(PageUri imJoinMettingPage) {
        IMComConfig.mImJoinMettingPage = imJoinMettingPage;
    }

    public static PageUri getImJoinMettingPage() {
        return mImJoinMettingPage;
    }

    /**
     * 接口函数，返回组件是否有效
     * @return
     */
    public static boolean isImJoinMettingPageAvailable()
    {
        // True only when a join page was set with a non-empty URL.
        return (mImJoinMettingPage != null && !TextUtils.isEmpty(mImJoinMettingPage.getPageUrl()));
    }

    public static void setMessageVoiceRemind(boolean remind) {
        IMComConfig.sMessageVoiceRemind = remind;
    }

    public static void setMessageVibrateRemind(boolean remind) {
        IMComConfig.sMessageVibrateRemind = remind;
    }

    public static boolean getMessageVoiceRemind() {
        return sMessageVoiceRemind;
    }

    public static boolean getMessageVibrateRemind() {
        return sMessageVibrateRemind;
    }

}
