/*
 * Plugs the microblog module into the app-factory component framework. onInit copies configured
 * properties into public static fields. afterInit hands the microblog and comment-interaction
 * services their base URLs and the current uid, and subscribes to the avatar-change event. Page
 * names arriving in a PageUri become either a started activity (goPage) or a PageWrapper naming
 * the activity class (getPage). follow, unFollow and receiveEvent serve calls that other
 * components make by name.
 */
package com.nd.weibo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.weibo.IMicroblogConfigInterface;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.activity.MicroblogComposeActivity;
import com.nd.android.weiboui.activity.MicroblogDetailActivity;
import com.nd.android.weiboui.activity.MicroblogHomePageActivity;
import com.nd.android.weiboui.activity.MicroblogMainActivity;
import com.nd.android.weiboui.activity.MicroblogMsgCenterActivity;
import com.nd.android.weiboui.activity.RelationshipActivity;
import com.nd.contentService.ContentService;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

import utils.ActivityStack2;

/**
 * 微博组件Component
 */
public class WeiboComponent extends ComponentBase {
    /**
     * Page names matched against PageUri.getPageName() in goPage and getPage; the compose page is
     * handled only in goPage, so getPage returns null for it.
     */
    private final String PAGE_WEIBO_SQUARE_LIST = "weiboSquareList"; // 微博广场
    private final String PAGE_WEIBO_HOME_PAGE = "weiboHomePage"; // 微博主页
    private final String PAGE_WEIBO_COMPOSE = "weiboCompose";//发微博
    private final String PAGE_WEIBO_RELATION_PAGE = "weiboRelationPage"; // 关系界面
    private final String PAGE_WEIBO_DETAIL_PAGE = "weiboDetailPage"; // 微博详情界面
    private final String PAGE_WEIBO_MESSAGEBOX_PAGE = "weiboMessageBoxPage"; // 微博消息盒子
    
	/**
	 * Keys read from page parameters. PARAM_TYPE comes in and is forwarded under PARAM_POS, and
	 * PARAM_ID is forwarded under "tweet_id".
	 */
	public static final String PARAM_UID = "uid";
	public static final String PARAM_TYPE = "type";
	public static final String PARAM_POS = "pos";

	public static final String PARAM_ID = "id";
    
    // 关注相关事件名
    public static final String EVENT_ON_FOLLOW = "follow";
    public static final String EVENT_ON_UNFOLLOW = "unFollow";

    /**
     * Public static so any class can read them without a component reference. The boolean and int
     * fields start at the same defaults that onInit passes, so those values stay unchanged when
     * nothing is configured.
     */
    public static boolean PROPERTY_HOMEPAGE_TITLEBAR_HIDE = false;
    public static boolean PROPERTY_RETWEETFUNCTION_HIDE = false;
    public static boolean PROPERTY_DETAIL_RIGHT_BUTTON_HIDE = false;
    public static boolean PROPERTY_ABLE_TO_CLICK_AVATAR = true;
    public static String PROPERTY_ON_CLICK_AVATAR = "";
    public static boolean PROPERTY_SOURCE_SHOW = true; 
    public static boolean PROPERTY_HOT_LEVEL_SHOW = true;
    public static boolean PROPERTY_HOMEPAGE_FLOWER_BUTTON_HIDE = false;   //鲜花按钮是否隐藏
    public static int PROPERTY_HOT_LEVEL_ONE = 20;
    public static int PROPERTY_HOT_LEVEL_TWO = 50;
    public static int PROPERTY_HOT_LEVEL_THREE = 90;
    public static String PROPERTY_PUBLIC_MICROBLOG_TITLE = "";
    
    /*
     * uc头像变化
     */
    private static final String HANDLE_CHANGE_AVATAR = "changeAvatar";

    /**
     * Each property is looked up by its configuration key with the given fallback; the two string
     * properties use getProperty, which takes no fallback argument here.
     */
    @Override
    public void onInit() {
        PROPERTY_HOMEPAGE_TITLEBAR_HIDE = getPropertyBool("homePageTitleBarHide", false);
        PROPERTY_RETWEETFUNCTION_HIDE = getPropertyBool("retweetFunctionHide", false);
        PROPERTY_DETAIL_RIGHT_BUTTON_HIDE = getPropertyBool("detailRightButtonHide", false);
        PROPERTY_ABLE_TO_CLICK_AVATAR = getPropertyBool("ableToClickAvatar", true);
        PROPERTY_ON_CLICK_AVATAR = getProperty("onClickAvatar");
        PROPERTY_SOURCE_SHOW = getPropertyBool("sourceShow", true);
        PROPERTY_HOT_LEVEL_SHOW = getPropertyBool("microblog_hot_level_show", true);
        // The hot-level thresholds default to 20, 50 and 90 and are stored as given, with no check
        // that they rise in order.
        PROPERTY_HOT_LEVEL_ONE = getPropertyInt("microblog_hot_level_one", 20);
        PROPERTY_HOT_LEVEL_TWO = getPropertyInt("microblog_hot_level_two", 50);
        PROPERTY_HOT_LEVEL_THREE = getPropertyInt("microblog_hot_level_three", 90);
        PROPERTY_PUBLIC_MICROBLOG_TITLE = getProperty("public_microblog_title");
        PROPERTY_HOMEPAGE_FLOWER_BUTTON_HIDE = getPropertyBool("flowerButtonHide", false);
    }

    @Override
    public void afterInit() {
        super.afterInit();

        // Captured as a final local so the anonymous config objects below can use it; their URL
        // getters rebuild the URL on every call with this same environment.
        final ProtocolConstant.ENV_TYPE envType = this.getEnvironment();
        Log.e("WeiboComponent", "env:" + envType);
        // Both the microblog config and the comment-interaction config take the uid from
        // GlobalSetting.getUid() at call time, so they follow the user who is signed in then, not
        // the one at init.
        WeiboExtendConfig.initConfig(SdkManager.sharedManager().getApp().getApplicationContext(),
                new IMicroblogConfigInterface() {
                    @Override
                    public long getCurrentUid() {
                        return GlobalSetting.getUid();
                    }

                    @Override
                    public String getMicroblogUrl() {
                        return UrlFactory.getUrl(UrlFactory.MICROBLOG_DOMAIN, envType, UrlFactory.MICROBLOG_VERSION);
                    }
                }, new ICmtIrtConfigInterface() {

                    @Override
                    public String getCmtIrtUrl() {
                        return UrlFactory.getUrl(UrlFactory.CMTIRT_DOMAIN, envType, UrlFactory.CMTIRT_VERSION);
                    }

                    @Override
                    public long getCurrentUid() {
                        return GlobalSetting.getUid();
                    }
                });

        // set handler
        ContentService.instance.initDentry(AppFactory.instance().getUiHandler(), SdkManager.sharedManager().getApp()
                .getApplicationContext());
        
        // Subscribes this component to the "uc_on_change_avatar_success" event under the handler
        // name HANDLE_CHANGE_AVATAR; receiveEvent matches that name and turns it into a local
        // broadcast.
        AppFactory.instance().registerEvent(SdkManager.sharedManager().getApp(), "uc_on_change_avatar_success", "com.nd.social.weibo", HANDLE_CHANGE_AVATAR, true);
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Unknown names are only logged. All branches sit inside one catch-all, so a bad number such
     * as uid "abc" makes parseLong throw NumberFormatException, which is logged, and no activity
     * starts.
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {
        String targetPage = pageUri.getPageName();
        Map<String, String> param = pageUri.getParam();
        Log.d("WeiboComponent", "goPage pageName:" + targetPage);
        try {
            if (PAGE_WEIBO_SQUARE_LIST.equals(targetPage)) {
                Intent intent = new Intent(context, MicroblogMainActivity.class);
                context.startActivity(intent);
            } else if (PAGE_WEIBO_HOME_PAGE.equals(targetPage)) {
                Intent intent = new Intent(context, MicroblogHomePageActivity.class);
                // uid is optional here; without it no uid extra is set.
                if (param != null && param.containsKey(PARAM_UID)) {
                    intent.putExtra(PARAM_UID, Long.parseLong(param.get(PARAM_UID)));
                }
                context.startActivity(intent);
            } else if (PAGE_WEIBO_COMPOSE.equals(targetPage)) {
            	Intent intent = new Intent(context, MicroblogComposeActivity.class);
                context.startActivity(intent);
            } else if (PAGE_WEIBO_RELATION_PAGE.equals(targetPage)) {
            	 Intent intent = new Intent(context, RelationshipActivity.class);
                 if (param != null) {
                	 // With a parameter map but no uid, the current user's uid is used; with a
                	 // null map no extras are set at all. type is parsed as an int and sent as
                	 // pos, e.g. type "1" gives pos 1.
                	 intent.putExtra(PARAM_UID, param.containsKey(PARAM_UID) ? Long.parseLong(param.get(PARAM_UID)) : GlobalSetting.getUid());
                     if (param.containsKey(PARAM_TYPE)) {
                         int position = Integer.parseInt(param.get(PARAM_TYPE));
                         intent.putExtra(PARAM_POS, position);
                     }
                 }
                 context.startActivity(intent);
			} else if (PAGE_WEIBO_DETAIL_PAGE.equals(targetPage)) {
				Intent intent = new Intent(context, MicroblogDetailActivity.class);
				if (param != null) {
					// tweet_id is the String taken straight from id, and is null when id is
					// missing.
					intent.putExtra("tweet_id", param.get(PARAM_ID));
				}
                context.startActivity(intent);
				
			} else if (PAGE_WEIBO_MESSAGEBOX_PAGE.equals(targetPage)) {
				Intent intent = new Intent(context, MicroblogMsgCenterActivity.class);
                context.startActivity(intent);
            } else {
                Log.d("WeiboComponent", "goPage pageName:" + targetPage + "--not found");
            }
        } catch (Exception e) {
            Log.e("WeiboComponent", "goPage pageName:" + targetPage + "--" + e.getMessage());
        }
    }

    /**
     * Resolves the same names as goPage but returns a PageWrapper naming the activity class, with
     * parameters kept as strings. Unknown names and weiboCompose give null, so callers must handle
     * a null result.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        String targetPage = pageUri.getPageName();
        Log.d("WeiboComponent", "goPage pageName:" + targetPage);
        PageWrapper targetPageWrapper = null;

        Map<String, String> param = pageUri.getParam();

        if (PAGE_WEIBO_SQUARE_LIST.equals(targetPage)) {
            targetPageWrapper = new PageWrapper(MicroblogMainActivity.class.getName());
        } else if (PAGE_WEIBO_HOME_PAGE.equals(targetPage)) {
            targetPageWrapper = new PageWrapper(MicroblogHomePageActivity.class.getName());
            // Only this path sets KEY_NEEDBACKBTN to "0"; the home-page intent built in goPage
            // carries no such flag.
            targetPageWrapper.setParam("KEY_NEEDBACKBTN", "0");
            if (param != null && param.containsKey(PARAM_UID)) {
                targetPageWrapper.setParam(PARAM_UID, param.get(PARAM_UID));
            }
        } else if (PAGE_WEIBO_RELATION_PAGE.equals(targetPage)) {
    		targetPageWrapper = new PageWrapper(RelationshipActivity.class.getName());
    		if (param != null) {
    			if (param.containsKey(PARAM_UID)) {
    				targetPageWrapper.setParam(PARAM_UID, param.get(PARAM_UID));
    			}
    			// Unlike goPage, type is not parsed and no uid default is filled in, so a missing
    			// uid stays missing.
    			if (param.containsKey(PARAM_TYPE)) {
    				targetPageWrapper.setParam(PARAM_POS, param.get(PARAM_TYPE));
    			}
    		}
		} else if (PAGE_WEIBO_DETAIL_PAGE.equals(targetPage)) {
            targetPageWrapper = new PageWrapper(MicroblogDetailActivity.class.getName());
    		if (param != null && param.containsKey(PARAM_ID)) {
    			targetPageWrapper.setParam("tweet_id", param.get(PARAM_ID));
    		}
        } else if (PAGE_WEIBO_MESSAGEBOX_PAGE.equals(targetPage)) {
            targetPageWrapper = new PageWrapper(MicroblogMsgCenterActivity.class.getName());
        } else {
            Log.d("WeiboComponent", "getPage pageName:" + targetPage + "--not found");
        }
        return targetPageWrapper;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
    }

    /**
     * Reads uid from the map as a Long and asks the friendship service to follow that user. The
     * result is true once followUser returns, and false for a null map or a DaoException.
     */
    public MapScriptable follow(MapScriptable mapScriptable) {
        Log.d("WeiboComponent", "invoke follow method");
        MapScriptable mapScriptableReturn = new MapScriptable();
        try {
            if (mapScriptable != null) {
                // Only DaoException is caught; a missing or non-Long uid throws from the cast or
                // the unboxing and leaves the method.
                long uid = (Long) mapScriptable.get("uid");
                MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().followUser(uid);
                mapScriptableReturn.put("result", true);
            } else {
                mapScriptableReturn.put("result", false);
            }

        } catch (DaoException e) {
            e.printStackTrace();
            mapScriptableReturn.put("result", false);
        }
        return mapScriptableReturn;
    }

    /**
     * Mirrors follow but calls unFollowUser, with the same result values and the same exception
     * handling.
     */
    public MapScriptable unFollow(MapScriptable mapScriptable) {
        Log.d("WeiboComponent", "invoke unFollow method");
        MapScriptable mapScriptableReturn = new MapScriptable();
        try {
            if (mapScriptable != null) {
                long uid = (Long) mapScriptable.get("uid");
                MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().unFollowUser(uid);
                mapScriptableReturn.put("result", true);
            } else {
                mapScriptableReturn.put("result", false);
            }

        } catch (DaoException e) {
            e.printStackTrace();
            mapScriptableReturn.put("result", false);
        }
        return mapScriptableReturn;
    }

    /**
     * Handles two method names, then always returns what the base class's receiveEvent returns, so
     * the local handling adds only side effects.
     */
    @Override
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable mapScriptable) {
        Log.e("WeiboComponent", "receiveEvent: " + "methodName:" + methodName);
        if ("goPersonHomePage".equals(methodName)) {
            try {
                Intent intent = new Intent(context, MicroblogHomePageActivity.class);
                if (mapScriptable != null) {
                    // uid is put as the boxed Long from the map; a null map opens the page with no
                    // uid extra.
                    intent.putExtra(PARAM_UID, (Long) mapScriptable.get("uid"));
                }
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e("WeiboComponent", "receiveEvent: " + e.getMessage());
            }
        }
        else if (HANDLE_CHANGE_AVATAR.equals(methodName))
        {
        	// Re-sends the avatar event registered in afterInit as an in-process local broadcast,
        	// which reaches only receivers registered with LocalBroadcastManager in this app.
        	Intent intent = new Intent("com.nd.android.weiboui.changeAvatar");
    		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        return super.receiveEvent(context, methodName, mapScriptable);
    }

    @Override
    public void loginInEvent(MapScriptable mapScriptable) {
        super.loginInEvent(mapScriptable);

        // After the base handling, refreshes the current user's info on a new thread so the
        // calling thread does not wait; the result is discarded and an AccountException is only
        // printed.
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
    public void logOutEvent(MapScriptable mapScriptable) {
        super.logOutEvent(mapScriptable);
        Log.e("WeiboComponent", "logOutEvent: " );
        ActivityStack2.finishAll();
    }
}
