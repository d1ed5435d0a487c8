/*
 * Connects the forum screens to the host app framework as one component. onInit copies
 * host-configured properties into public static flags, which forum UI code reads directly.
 * afterInit gives the forum and comment services their server address and current-uid callbacks,
 * starts the content service, and registers the script events. Each event name is bound to a
 * public method of this class by its name. goPage opens a forum activity at once from a page name
 * and parameters, while getPage only returns a PageWrapper that names the activity and its
 * parameters. The static trigger and goAvatarPage helpers send events the other way, from the
 * forum to the host.
 */
package com.nd.forum;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.common.android.utils.SdCardUtils;
import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.forum.IForumConfig;
import com.nd.contentService.ContentService;
import com.nd.schoollife.ForumExtendConfig;
import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.bussiness.bean.FourmUnreadInfo;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.PostInfoBeanList;
import com.nd.schoollife.bussiness.service.ForumPostServiceExt;
import com.nd.schoollife.bussiness.service.MessageCenterService;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.community.activity.CommunityInfoActivity;
import com.nd.schoollife.ui.community.activity.CommunitySquareActivity;
import com.nd.schoollife.ui.community.activity.CreateCommunityActivity;
import com.nd.schoollife.ui.post.activity.CommentDetailActivity;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.post.activity.PostSendActivity;
import com.nd.schoollife.ui.square.activity.MessageActivity;
import com.nd.schoollife.ui.square.bean.MessageNumInfo;
import com.nd.schoollife.ui.square.view.widget.SubscribeView;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityStack2;

/**
 * The host framework creates this component and calls it: onInit, then afterInit, then page
 * requests and named events. The static PROPERTY_ fields keep their declared defaults until onInit
 * runs, so forum code that reads them earlier sees those defaults.
 */
public class ForumComponent extends ComponentBase {

    /**
     * Key under which goAvatarPage puts the user's uid in the event map. A receiver of the avatar
     * event reads the uid from this key.
     */
    public static final String HOME_PAGE_UID_PARA = "uid";
    /**
     * Name of the event fired when an avatar is tapped. Despite the PROPERTY_ prefix, it is used
     * as an event name, not a configuration property.
     */
    public static final String PROPERTY_HOME_PAGE = "onClickAvatar";
    public static final String EVENT_ON_QUIT_SECTION = "onQuitSection";  //退出某个部落

    /**
     * 群组部落详情
     */
    private static final String PAGE_SECTION_DETAIL = "forumSectionDetail";

    /**
     * 群组部落首页
     */
    private static final String PAGE_SECTION_HOME_PAGE = "forumSectionHomePage";

    /**
     * 创建部落
     */
    private static final String PAGE_CREATE_SECTION = "forumCreateSection";

    /**
     * 发帖子
     */
    private static final String PAGE_POST_SEND_PAGE = "forumPostSendPage";

    /**
     * 消息中心
     */
    private static final String PAGE_MESSAGEBOX_PAGE = "forumMessageBoxPage";

    /**
     * 帖子详细
     */
    private static final String PAGE_POST_DETAIL_PAGE = "forumPostDetailPage";

    /**
     * 评论详情
     */
    private static final String PAGE_THREAD_DETAIL_PAGE = "forumThreadDetailPage";

    /**
     * 论坛热门版块列表
     */
    private static final String PAGE_HOT_SECTION_LIST = "forumHotSectionList";

    /**
     * 是否需要审批
     */
    public static boolean PROPERTY_APPROVAL_JOIN_SECTION = false;

    /**
     * 加入部落时的提示文字
     */
    public static String PROPERTY_TEXT_JOIN_SECTION;

    /**
     * 订阅按钮隐藏标记
     */
    public static boolean PROPERTY_SUBSCRIBE_BUTTON_HIDE = false;

    /**
     * 订阅信息隐藏标记
     */
    public static boolean PROPERTY_FORUM_INFO_HIDE = false;

    /**
     * 部落热度字段隐藏标记
     */
    public static boolean PROPERTY_HOT_VALUE_HIDE = false;

    /**
     * 部落排序标签隐藏标记
     */
    public static boolean PROPERTY_HOT_SORT_HIDE = false;

    /**
     * 是否为im样式的at
     */
    public static boolean PROPERTY_AT_IM_STYLE = false;

    /**
     * 发帖子时间间隔
     */
    public static long PROPERTY_CREATE_POST_SPACING_INTERVAL = 15 * 1000;

    /**
     * Reads each host property once and stores it in a static field. Defaults are false for the
     * flags and 15 for the post interval. Because the fields are static, the last component
     * instance to run onInit sets the values for all forum code.
     */
    @Override
    public void onInit() {
        PROPERTY_APPROVAL_JOIN_SECTION = getPropertyBool("approvalJoinSection", false);
        // No default is passed here, unlike the boolean reads. Whatever getProperty returns for a
        // missing key is stored as it is.
        PROPERTY_TEXT_JOIN_SECTION = getProperty("textJoinSection");
        PROPERTY_SUBSCRIBE_BUTTON_HIDE = getPropertyBool("subscribeButtonHide", false);
        PROPERTY_FORUM_INFO_HIDE = getPropertyBool("forumInfoHide", false);
        // The property is read in seconds and stored in milliseconds. The default of 15 becomes
        // 15000, and a configured 30 becomes 30000.
        PROPERTY_CREATE_POST_SPACING_INTERVAL = (getPropertyInt("createPostSpacingInterval", 15) * 1000);
        PROPERTY_HOT_VALUE_HIDE = getPropertyBool("forumHotTagHidden", false);
        PROPERTY_HOT_SORT_HIDE = getPropertyBool("forumSortTagHidden", false);
        PROPERTY_AT_IM_STYLE = getPropertyBool("ForumAtListIsIMStyle", false);
    }

    /**
     * super.afterInit() runs first, so the base component is initialised before the services below
     * are configured and the events are registered.
     */
    @Override
    public void afterInit() {
        super.afterInit();
        // The environment is read once and kept in a final local variable so the anonymous config
        // objects can capture it. Their URL getters switch on this captured value every time they
        // are called, but it never changes after this point.
        final ProtocolConstant.ENV_TYPE ENV = getEnvironment();
        Log.d("ForumComponent", "ENV:" + ENV);
        // initConfig takes two configs that are the same in shape. One serves the forum API and
        // the other serves the comment/interaction API. Both report the uid from GlobalSetting at
        // the moment they are asked, not at registration time.
        ForumExtendConfig.initConfig(SdkManager.sharedManager().getApp().getApplicationContext(), new IForumConfig() {
            @Override
            public String getForumUrl() {
                String retUrl = "";
                // DEV, TEST, PRE_FORMAL and AWS each get their own base address. Every other
                // environment value falls to the default branch.
                switch (ENV) {
                    case DEV:
                        retUrl = "http://forum.dev.example/v0.1/";
                        break;
                    case TEST:
                        retUrl = "http://forum.debug.example/v0.1/";
                        break;
                    case PRE_FORMAL:
                        retUrl = "http://forum.beta.example/v0.1/";
                        break;
                    case AWS:
                        retUrl = "http://forum.aws.example/v0.1/";
                        break;
                    default:
                        retUrl = "http://forum.example/v0.1/";
                        break;
                }
                return retUrl;
            }

            @Override
            public long getCurrentUid() {
                // Called on demand, so after a login the service sees the new uid without being
                // configured again.
                return GlobalSetting.getUid();
            }
        }, new ICmtIrtConfigInterface() {
            @Override
            public String getCmtIrtUrl() {
                String retUrl = "";
                // This follows the same environment mapping as getForumUrl, but for the
                // interaction service. A new environment constant has to be added to both switches
                // to stay in line.
                switch (ENV) {
                    case DEV:
                        retUrl = "http://interaction.dev.example/v0.1/";
                        break;
                    case TEST:
                        retUrl = "http://interaction.debug.example/v0.1/";
                        break;
                    case PRE_FORMAL:
                        retUrl = "http://interaction.beta.example/v0.1/";
                        break;
                    case AWS:
                        retUrl = "http://interaction.aws.example/v0.1/";
                        break;
                    default:
                        retUrl = "http://interaction.example/v0.1/";
                        break;
                }
                return retUrl;
            }

            @Override
            public long getCurrentUid() {
                return GlobalSetting.getUid();
            }
        });
        // 初始化contentService
        ContentService.instance.initDentry(AppFactory.instance().getUiHandler(), SdkManager.sharedManager().getApp()
            .getApplicationContext());

        // 获取同城Fragment
        AppFactory.instance().registerEvent(getContext(), "f_get_forum_same_city_post_fragment", getId(),
            "getForumSameCityPostFragment", true);

        // 获取全部帖子Fragment
        AppFactory.instance().registerEvent(getContext(), "f_get_forum_all_post_fragment", getId(),
            "getForumAllPostFragment", true);

        // 获取热门Fragment
        AppFactory.instance().registerEvent(getContext(), "f_get_forum_hot_post_fragment", getId(),
            "getForumHotPostFragment", true);

        // 获取所有未读信息总数
        AppFactory.instance().registerEvent(getContext(), "f_get_forum_unread_message_num", getId(),
            "getForumUnreadMessageNum", true);

        // 通知同城列表刷新界面
        AppFactory.instance().registerEvent(getContext(), "f_refresh_forum_same_city_fragment", getId(),
            "refreshSameCityFragment", true);

        // 下拉刷新同城列表页
        AppFactory.instance().registerEvent(getContext(), "f_pull_down_refresh_same_city_fragment", getId(),
            "pullDownRefreshSameCityFragment", true);

        // 下拉刷新热门列表页
        AppFactory.instance().registerEvent(getContext(), "f_pull_down_refresh_hot_post_fragment", getId(),
            "pullDownRefreshHotPostFragment", true);

        // 下拉刷新全部页
        AppFactory.instance().registerEvent(getContext(), "f_pull_down_refresh_all_fragment", getId(),
            "pullDownRefreshAllFragment", true);

        // 获取缓存最大id
        AppFactory.instance().registerEvent(getContext(), "forum_get_max_data", getId(), "getMaxData", true);
        //计算缓存
        AppFactory.instance().registerEvent(getContext(), "event_appsetting_get_cache_info",getId(),"getCacheInfo");

    }

    /**
     * Left empty, so destroying the component does not undo the event registrations or the service
     * setup done in afterInit.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri page) {
        final String pageName = page.getPageName();
        Log.d("ForumComponent", "goPage pageName:" + pageName);
        // The square page maps the optional "page" parameter to a pair of tab indexes. If the
        // parameter is absent or cannot be parsed, both indexes stay 0.
        if (PAGE_HOT_SECTION_LIST.equals(pageName)) // 论坛首页
        {
            //跳转到论坛首页
            Intent intent = new Intent(context, CommunitySquareActivity.class);
            int topPage = 0;
            int secondPage = 0;

            Map<String, String> param = page.getParam();
            if (param != null) {
                // The back-button flag is copied only when the caller supplies it, so the activity
                // can tell an absent value from a given one.
                if (param.containsKey("forum_home_back_btn")) {
                    intent.putExtra("forum_home_back_btn",
                            param.get("forum_home_back_btn"));
                }

                if (param.containsKey("page")) {
                    try {
                        // A value that is not a number throws NumberFormatException here. The
                        // catch below handles it, and the indexes keep their defaults.
                        int mTabPage = Integer.parseInt(param.get("page"));
                        // Worked mapping: 1 gives top 0 and second 0, 2 gives top 0 and second 1,
                        // and 3 gives top 1 with second left at 0. Any other number leaves both at
                        // 0.
                        switch (mTabPage) {
                            case 1:
                                topPage = 0;
                                secondPage = 0;
                                break;
                            case 2:
                                topPage = 0;
                                secondPage = 1;
                                break;
                            case 3:
                                topPage = 1;
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            intent.putExtra("top_page", topPage);
            intent.putExtra("second_page", secondPage);
            context.startActivity(intent);
        } else if (PAGE_SECTION_DETAIL.equals(pageName)) { //部落详情
            //跳转到论坛版块详情
            final String sectionId = page.getParam().get("sectionId");
            Intent intent = new Intent(context, CommunityInfoActivity.class);
            // The section id is passed on as a String under this key, even though the key name
            // suggests a long value.
            intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", sectionId);
            context.startActivity(intent);
        } else if (PAGE_SECTION_HOME_PAGE.equals(pageName)) {   //部落首页
            final String sectionId = page.getParam().get("sectionId");
            Intent intent = new Intent(context, CommunityHomeActivity.class);
            intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", sectionId);
            context.startActivity(intent);
        } else if (PAGE_CREATE_SECTION.equals(pageName)) {  // 创建部落
            Intent intent = new Intent(context, CreateCommunityActivity.class);
            context.startActivity(intent);
        } else if (PAGE_POST_SEND_PAGE.equals(pageName)) {  //发送帖子
            final String sectionId = page.getParam().get("sectionId");
            Intent intent = new Intent(context, PostSendActivity.class);
            intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", sectionId);
            context.startActivity(intent);
        } else if (PAGE_MESSAGEBOX_PAGE.equals(pageName)) { // 消息中心
            Intent intent = new Intent(context, MessageActivity.class);
            context.startActivity(intent);
        } else if (PAGE_POST_DETAIL_PAGE.equals(pageName)) {//帖子详细
            // A null parameter map is logged and no activity is started, so the call does nothing
            // in that case.
            Map<String, String> param = page.getParam();
            if (param != null) {
                Intent intent = new Intent(context, PostDetailActivity.class);
                // The post id is passed as the raw String from the parameters, even though the key
                // name suggests an int.
                intent.putExtra("INT_POST_ID", param.get("postId"));
                context.startActivity(intent);
            } else {
                Log.d("ForumComponent", "forumPostDetailPage param is null");
            }
        } else if (PAGE_THREAD_DETAIL_PAGE.equals(pageName)) {      // 评论详情
            Map<String, String> param = page.getParam();
            if (param != null) {
                Intent intent = new Intent(context, CommentDetailActivity.class);
                // The "threadId" parameter is stored under the extra name "comment_id" that the
                // comment screen expects.
                intent.putExtra("comment_id", param.get("threadId"));
                context.startActivity(intent);
            } else {
                Log.d("ForumComponent", "forumThreadDetailPage param is null");
            }
        } else {
            Log.d("ForumComponent", "goPage pageName:" + pageName + "--not found");
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper page = null;
        String pageName = pageUri.getPageName();
        Log.d("ForumComponent", "getPage pageName:" + pageName);
        if (PAGE_HOT_SECTION_LIST.equals(pageName)) // 论坛首页
        {
            page = new PageWrapper(CommunitySquareActivity.class.getName());
            // The wrapped square page is always told "0" for the back-button flag. goPage instead
            // copies whatever the caller passed.
            page.setParam("forum_home_back_btn", "0");

            int topPage = 0;
            int secondPage = 0;

            Map<String, String> param = pageUri.getParam();
            if (param != null) {
                if (param.containsKey("page")) {
                    try {
                        // This is the same tab mapping as in goPage. The two copies must change
                        // together.
                        int mTabPage = Integer.parseInt(param.get("page"));
                        switch (mTabPage) {
                            case 1:
                                topPage = 0;
                                secondPage = 0;
                                break;
                            case 2:
                                topPage = 0;
                                secondPage = 1;
                                break;
                            case 3:
                                topPage = 1;
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // PageWrapper parameters are Strings, so the tab indexes are turned into text here,
            // while goPage passes them as int extras.
            page.setParam("top_page", "" + topPage);
            page.setParam("second_page", "" + secondPage);
        } else if (PAGE_SECTION_DETAIL.equals(pageName)) { //部落详情
            //跳转到论坛版块详情
            page = new PageWrapper(CommunityInfoActivity.class.getName());
            // Here a null parameter map is checked, unlike the matching branch in goPage. The
            // wrapper is still returned, just without the section id.
            final Map<String, String> param = pageUri.getParam();
            if (param != null) {
                page.setParam("LONG_TEAM_OR_COMMUNITY_ID", param.get("sectionId"));
            }
        } else if (PAGE_SECTION_HOME_PAGE.equals(pageName)) {   //部落首页
            page = new PageWrapper(CommunityHomeActivity.class.getName());
            final Map<String, String> param = pageUri.getParam();
            if (param != null) {
                page.setParam("LONG_TEAM_OR_COMMUNITY_ID", param.get("sectionId"));
            }
        } else if (PAGE_CREATE_SECTION.equals(pageName)) {  // 创建部落
            page = new PageWrapper(CreateCommunityActivity.class.getName());
        } else if (PAGE_POST_SEND_PAGE.equals(pageName)) {  //发送帖子
            page = new PageWrapper(PostSendActivity.class.getName());
            final Map<String, String> param = pageUri.getParam();
            if (param != null) {
                page.setParam("LONG_TEAM_OR_COMMUNITY_ID", param.get("sectionId"));
            }
        } else if (PAGE_MESSAGEBOX_PAGE.equals(pageName)) { // 消息中心
            page = new PageWrapper(MessageActivity.class.getName());
        } else if (PAGE_POST_DETAIL_PAGE.equals(pageName)) {//帖子详细
            page = new PageWrapper(PostDetailActivity.class.getName());
            Map<String, String> param = pageUri.getParam();
            if (param != null) {
                page.setParam("INT_POST_ID", param.get("postId"));
            } else {
                Log.d("ForumComponent", "forumPostDetailPage param is null");
            }
        } else if (PAGE_THREAD_DETAIL_PAGE.equals(pageName)) {      // 评论详情
            page = new PageWrapper(CommentDetailActivity.class.getName());
            Map<String, String> param = pageUri.getParam();
            if (param != null) {
                page.setParam("comment_id", param.get("threadId"));
            } else {
                Log.d("ForumComponent", "forumThreadDetailPage param is null");
            }
        } else {
            Log.d("ForumComponent", "getPage pageName:" + pageName + "--not found");
        }
        return page;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
    }

    /**
     * 获取同城的Fragment
     *
     * @param mapScriptable 参数
     * @return 包含Fragment的结果
     */
    public MapScriptable getForumSameCityPostFragment(MapScriptable mapScriptable) {
        // Bound to the "f_get_forum_same_city_post_fragment" event by its method name in
        // afterInit. If this method is renamed, that registration string must change too.
        Log.d("ForumComponent", "invoke getForumSameCityPost method");
        MapScriptable data = new MapScriptable();
        // A null argument gives back an empty map with no "same_city_fragment" entry. Callers must
        // therefore check that the key is present.
        if (mapScriptable != null) {
            try {
                String cityCode = String.valueOf(mapScriptable.get("city_code"));
                String forumId = String.valueOf(mapScriptable.get("forum_id"));
                boolean isNeedTopAndRecommend = false;
                try {
                    // The inner try keeps a missing or non-Boolean value from losing the fragment.
                    // Unboxing null or a failed cast is caught, and the flag stays false.
                    isNeedTopAndRecommend = (boolean) mapScriptable.get("is_need_top_recommend");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // SubscribeView.newInstance is called with the city code, forum id and flag, and
                // its result is stored under the key the caller reads.
                data.put("same_city_fragment", SubscribeView.newInstance(cityCode, forumId, isNeedTopAndRecommend));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * 获取全部帖子的Fragment
     *
     * @param mapScriptable 参数
     * @return 包含Fragment的结果
     */
    public MapScriptable getForumAllPostFragment(MapScriptable mapScriptable) {
        Log.d("ForumComponent", "invoke getForumAllPostFragment method");
        MapScriptable data = new MapScriptable();
        if (mapScriptable != null) {
            try {
                // This uses the same parsing as the same-city handler but without a city code, so
                // the two-argument newInstance overload is used.
                String forumId = String.valueOf(mapScriptable.get("forum_id"));
                boolean isNeedTopAndRecommend = false;
                try {
                    isNeedTopAndRecommend = (boolean) mapScriptable.get("is_need_top_recommend");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.put("all_post_fragment", SubscribeView.newInstance(forumId, isNeedTopAndRecommend));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * 获取热门帖子的Fragment
     *
     * @param mapScriptable 参数
     * @return 包含Fragment的结果
     */
    public MapScriptable getForumHotPostFragment(MapScriptable mapScriptable) {
        Log.d("ForumComponent", "invoke getForumHotPostFragment method");
        MapScriptable data = new MapScriptable();
        if (mapScriptable != null) {
            try {
                // Whatever the argument holds is ignored, but a non-null argument is still needed
                // to get a fragment back. The constant 1 matches the list_type that
                // pullDownRefreshHotPostFragment broadcasts.
                data.put("hot_post_fragment", SubscribeView.newInstance(1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * 获取所有未读信息总数
     */
    public MapScriptable getForumUnreadMessageNum(MapScriptable mapScriptable) {
        Log.d("ForumComponent", "invoke getForumUnreadMessageNum method");
        // Asks the message centre for the unread counts first. The shared MessageNumInfo is then
        // updated with the same object, even when it is null.
        FourmUnreadInfo forumUnreadInfo = MessageCenterService.INSTANCE.getUnreadInfo();
        MessageNumInfo.INSTANCE.setMessageCount(forumUnreadInfo);
        MapScriptable data = new MapScriptable();
        // A missing unread object is reported as 0, so the caller always gets a value under
        // "unread_info".
        if (forumUnreadInfo != null) {
            data.put("unread_info", forumUnreadInfo.getAllCount());
        } else {
            data.put("unread_info", 0);
        }
        return data;
    }

    /**
     * 通知对应的同城板块界面刷新帖子列表
     */
    public MapScriptable refreshSameCityFragment(MapScriptable mapScriptable) {
        // The forum id and city code from the event are sent out in a broadcast. Receivers
        // registered for this action then reload their list. The input map is returned unchanged.
        Log.d("ForumComponent", "invoke getForumUnreadMessageNum method");
        if (mapScriptable != null) {
            Intent intent = new Intent("BROADCAST_REFRESH_SAME_CITY_POST_LIST");
            intent.putExtra("forum_id", String.valueOf(mapScriptable.get("forum_id")));
            intent.putExtra("city_code", String.valueOf(mapScriptable.get("city_code")));
            // The broadcast is sent through the application context, so it does not depend on any
            // activity being alive.
            SdkManager.sharedManager().getApp().getApplicationContext().sendBroadcast(intent);
        }
        return mapScriptable;
    }

    /**
     * 下拉刷新同城列表页
     */
    public MapScriptable pullDownRefreshSameCityFragment(MapScriptable mapScriptable) {
        Log.d("ForumComponent", "invoke pullDownRefreshSameCityFragment method");
        // All three pull-down handlers send the same action. Receivers tell them apart by the
        // "list_type" extra only (5 here, 1 for hot, 6 for all), so the numbers must match what
        // each list view checks.
        Intent intent = new Intent("BROADCAST_PULL_DOWN_TO_REFRESH_SUBSCRIBVIEW");
        intent.putExtra("list_type", 5);
        SdkManager.sharedManager().getApp().getApplicationContext().sendBroadcast(intent);
        return mapScriptable;
    }

    /**
     * 下拉刷新热门列表页
     */
    public MapScriptable pullDownRefreshHotPostFragment(MapScriptable mapScriptable) {
        Log.d("ForumComponent", "invoke pullDownRefreshHotPostFragment method");
        Intent intent = new Intent("BROADCAST_PULL_DOWN_TO_REFRESH_SUBSCRIBVIEW");
        intent.putExtra("list_type", 1);
        SdkManager.sharedManager().getApp().getApplicationContext().sendBroadcast(intent);
        return mapScriptable;
    }

    /**
     * 下拉刷新全部页
     */
    public MapScriptable pullDownRefreshAllFragment(MapScriptable mapScriptable) {
        Log.d("ForumComponent", "invoke pullDownRefreshAllFragment method");
        Intent intent = new Intent("BROADCAST_PULL_DOWN_TO_REFRESH_SUBSCRIBVIEW");
        intent.putExtra("list_type", 6);
        SdkManager.sharedManager().getApp().getApplicationContext().sendBroadcast(intent);
        return mapScriptable;
    }

    /**
     * 获取缓存里面的最大ID
     */
    public MapScriptable getMaxData(Context context, MapScriptable mapScriptable) {
        PostInfoBeanList postInfoBeanList = new ForumPostServiceExt().getCacheHotPostList(GlobalSetting.getUid());
        MapScriptable data = new MapScriptable();
        // Stays "0" when there is no cache, the list is empty, or the first entry has no main
        // post. The result is always a String.
        String maxData = "0";
        if (postInfoBeanList != null) {
            List<PostInfoBean> list = postInfoBeanList.getList();
            if ((list != null) && (list.size() > 0)) {
                PostInfoBean fisrt = list.get(0);
                if (fisrt.getMainPost() != null) {
                    // The pid is turned into text by concatenating it with "", so "max_data" has
                    // the same type in every case.
                    maxData = fisrt.getMainPost().getPid() + "";
                }
            }
        }
        data.put("max_data", maxData);
        return data;
    }

    /**
     * 获取缓存大小信息
     */
    public MapScriptable getCacheInfo(final Context context, MapScriptable mapScriptable) {
        try {
            JSONArray cacheArray = new JSONArray();
            //图片缓存
            File file = StorageUtils.getIndividualCacheDirectory(context, "schoollife");
            // The path stays an empty string when the directory is missing. The entry is still
            // added, so the array always has three elements.
            String path = "";
            if (file != null && file.exists()) {
                //返回全路径
                path = file.getAbsolutePath();
            }
            JSONObject cache = buildCacheJson(2, path);
            cacheArray.put(cache);

            //数据库缓存
            String dbpath = context.getApplicationContext().getDatabasePath("smartcanOrmAutoCreate.db").getAbsolutePath();
            JSONObject cache_db = buildCacheJson(1, dbpath);
            cacheArray.put(cache_db);

            //基础缓存
            JSONObject cache_basic = buildCacheJson(3, SdCardUtils.getInternalStoreCacheDir(context), SdCardUtils.getSDCardCacheDir(context));
            cacheArray.put(cache_basic);

            MapScriptable data = new MapScriptable();
            data.put("cache_info", cacheArray);
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns one cache kind into an object with "type" and "paths". For example, buildCacheJson(1,
     * "a") gives {"type":1,"paths":["a"]}. A null or empty varargs array still writes an empty
     * "paths" array.
     */
    private JSONObject buildCacheJson(int cacheType, String... path) throws JSONException {
        JSONObject cache = new JSONObject();
        cache.put("type", cacheType);
        JSONArray paths = new JSONArray();
        if (path != null && path.length > 0) {
            for (String item : path) {
                // Entries are added in the order given, and null entries are not skipped.
                paths.put(item);
            }
        }
        cache.put("paths", paths);
        return cache;
    }

    /**
     * Sends the avatar event with the user's uid. A null user is ignored quietly, and any
     * exception from building or firing the event is caught and logged.
     */
    public static void goAvatarPage(Context ctx, User user) {
        if (user != null)
            try {
                MapScriptable paraMap = new MapScriptable();
                paraMap.put(HOME_PAGE_UID_PARA, user.getUid());
                AppFactory.instance().triggerEvent(ctx, PROPERTY_HOME_PAGE, paraMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Overload for callers that hold only the uid. No check is made on the value, so a uid of 0 is
     * sent as it is.
     */
    public static void goAvatarPage(Context ctx, long uid) {
        try {
            MapScriptable paraMap = new MapScriptable();
            paraMap.put(HOME_PAGE_UID_PARA, uid);
            AppFactory.instance().triggerEvent(ctx, PROPERTY_HOME_PAGE, paraMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginInEvent(MapScriptable map) {
        super.loginInEvent(map);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    UCManager.getInstance().getCurrentUser().getUserInfo();
                } catch (AccountException e) {
                    e.printStackTrace();
                }
            }

        }).start();
    }

    @Override
    public void logOutEvent(MapScriptable map) {
        super.logOutEvent(map);
        Log.e("ForumComponent", "logOutEvent");
        ActivityStack2.finishAll();
    }

    /**
     * 触发"论坛点赞"事件
     *
     * @param puid
     */
    public static void triggerPraisePostEvent(String id, long puid) {
        MapScriptable map = new MapScriptable();
        map.put("uid", GlobalSetting.getUid());
        map.put("id", id);
        map.put("puid", puid);
        AppFactory.instance().triggerEvent(GlobalSetting.applicationContext, "forum_praise_post", map);
    }

    /**
     * 触发"论坛取消点赞"事件
     *
     * @param puid
     */
    public static void triggerCancelPraisePostEvent(String id, long puid) {
        MapScriptable map = new MapScriptable();
        map.put("uid", GlobalSetting.getUid());
        map.put("id", id);
        map.put("puid", puid);
        AppFactory.instance().triggerEvent(GlobalSetting.applicationContext, "forum_cancelPraise_post", map);
    }
}
