/*
 * Holds the per-list display switches that microblog views read, such as whether avatars are
 * clickable, whether the footer bar appears and whether praise state is handled. Each static
 * factory returns a new instance that callers may change freely without affecting other screens.
 * Fields a factory does not set keep the defaults declared here.
 */
package com.nd.android.weiboui.widget.weibo;

public class ViewConfig {
    public boolean isShowGlancesNum = true;//显示浏览评论广播
    public boolean isCanClickAvatar = false;//是否支持点击头像显示详细信息
    public boolean isNeedFooterBar = false;//是否需要下方的评论赞转发bar
    /**
     * Set true only by createDetailConfig.
     */
    public boolean isMicroblogDetail = false;

    public boolean isNeedLoadForwardBroadcast = false;//加载转发广播

    public boolean isNeedHandlePraiseState = false;//是否判断并修改赞状态

    /**
     * 默认的配置，各广播列表都可根据此进行修改
     */
    public static ViewConfig createDefaultConfig(){
        ViewConfig viewConfig = new ViewConfig();
        return viewConfig;
    }

    /**
     * Turns on every switch except isMicroblogDetail; topic lists reuse this exact setup.
     */
    public static ViewConfig createSNSListConfig(){
        ViewConfig viewConfig = new ViewConfig();
        viewConfig.isNeedFooterBar = true;
        viewConfig.isCanClickAvatar = true;
        viewConfig.isMicroblogDetail = false;
        viewConfig.isNeedLoadForwardBroadcast = true;
        viewConfig.isShowGlancesNum = true;
        viewConfig.isNeedHandlePraiseState = true;
        return viewConfig;
    }

    /**
     * 详情详情配置
     */
    public static ViewConfig createDetailConfig(){
        // Differs from the SNS list only in marking the detail view, hiding the footer bar and not
        // loading forward broadcasts.
        ViewConfig viewConfig = new ViewConfig();
        viewConfig.isNeedFooterBar = false;
        viewConfig.isCanClickAvatar = true;
        viewConfig.isMicroblogDetail = true;
        viewConfig.isNeedLoadForwardBroadcast = false;
        viewConfig.isShowGlancesNum = true;
        viewConfig.isNeedHandlePraiseState = true;
        return viewConfig;
    }

    /**
     * 话题列表配置
     * （与SNS列表配置相同）
     */
    public static ViewConfig createTopicListConfig(){
        return createSNSListConfig();
    }

    /**
     * 主页列表配置
     */
    public static ViewConfig createHomePageListConfig(){
        // Like the SNS list except that avatars are not clickable and forward broadcasts are not
        // loaded.
        ViewConfig viewConfig = new ViewConfig();
        viewConfig.isNeedFooterBar = true;
        viewConfig.isCanClickAvatar = false;
        viewConfig.isMicroblogDetail = false;
        viewConfig.isNeedLoadForwardBroadcast = false;
        viewConfig.isShowGlancesNum = true;
        viewConfig.isNeedHandlePraiseState = true;
        return viewConfig;
    }

    /**
     * 被艾特列表配置，不加载转发广播，不显示浏览评论参数
     */
    public static ViewConfig createMsgAtMeListConfig(){
        ViewConfig viewConfig = new ViewConfig();
        viewConfig.isNeedFooterBar = true;
        viewConfig.isCanClickAvatar = true;
        viewConfig.isMicroblogDetail = false;
        viewConfig.isNeedLoadForwardBroadcast = false;
        viewConfig.isShowGlancesNum = false;
        viewConfig.isNeedHandlePraiseState = true;
        return viewConfig;
    }

    /**
     * 赞列表配置
     */
    public static ViewConfig createMsgPraiseMeConfig(){
        // Leaves only avatar clicks on; PraiseMicroblogView checks isCanClickAvatar before
        // registering its avatar listener, so praise items still open the praiser's home page.
        ViewConfig viewConfig = new ViewConfig();
        viewConfig.isNeedFooterBar = false;
        viewConfig.isCanClickAvatar = true;
        viewConfig.isMicroblogDetail = false;
        viewConfig.isNeedLoadForwardBroadcast = false;
        viewConfig.isShowGlancesNum = false;
        viewConfig.isNeedHandlePraiseState = false;
        return viewConfig;
    }


}
