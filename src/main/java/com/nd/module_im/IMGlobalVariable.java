/*
 * Process-wide static state for the IM module: the current user id, application context, open chat
 * id, chat image display options and feature switches. getCurrentUid and getContext fill their
 * values lazily on first use and cache them. setUid and setContext override the cached values.
 */
package com.nd.module_im;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import nd.sdp.android.im.core.im.imCore.codec.IMSGlobalVariable;

public class IMGlobalVariable {

    private static long mUid;
    public static Context applicationContext;
    /**
     * 当前开启ChatActivity的ConversationId, 用来判断是否在同一个聊天页面内, 默认为null.
     */
    public static String currChatConversationId;
    public static DisplayImageOptions chatDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.general_picture_normal) // resource or
            // drawable
            .showImageForEmptyUri(R.drawable.general_picture_normal) // resource
            // or
            // drawable
            .showImageOnFail(R.drawable.general_picture_error) // resource or
            // drawable
            .cacheInMemory(true).cacheOnDisk(true).build();
    public static Class<?> offlineDialogActivity;

    /**
     * 会话置顶开关设置
     */
    public static boolean CONV_STICK = true;

    /**
     * 聊天陌生人提醒开关
     */
    public static boolean CHAT_STRANGER = false;

    /**
     * 加hua开关
     */
    public static boolean CHAT_FLOWER = false;

    /**
     * 新消息提醒开关
     */
    public static boolean CHAT_NOTICE = true;

    /**
     * 是否显示最近联系人
     */
    public static boolean CHAT_SHOW_LAST = true;
    /**
     * 是否将陌生人混显
     */
    public static boolean CHAT_MIX_HEAD = false;


    /**
     * 留存最大对话数
     */
    public static int CONV_MAX = 200;

    /**
     * 聊天每页最大消息数
     */
    public static int CHAT_PAGE = 15;
    /**
     * 登录用户信息
     */
    public static User user;

    /**
     * A zero uid means unresolved, so the user manager is asked again on every call until a lookup
     * succeeds. Any exception is printed and leaves the uid at 0. After a lookup that does not
     * throw, the core IM state is flagged to refresh its token.
     */
    public static long getCurrentUid() {
        if (mUid == 0) {
            try {
                mUid = UCManager.getInstance().getCurrentUser().getUser()
                        .getUid();
                IMSGlobalVariable.getInstance().needRefreshToken = true;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mUid;
    }

    /**
     * Decimal string of the uid: 12345 gives "12345", and an unresolved uid gives "0".
     */
    public static String getCurrentUri() {
        return getCurrentUid() + "";
    }

    /**
     * 获取Context，未设置时取应用的Context
     *
     * @return 当前进程所在的Context
     */
    public static Context getContext() {
        if (applicationContext == null) {
            applicationContext = AppFactory.instance().getApplicationContext();
        }
        return applicationContext;
    }

    /**
     * 设置当前进程的Context
     *
     * @param ctx 当前进程所在的Context
     */
    public static void setContext(Context ctx) {
        // Keeps the application context rather than ctx itself, so an activity passed in is not
        // held by this static field; ctx must not be null.
        applicationContext = ctx.getApplicationContext();
    }

    public static void setUid(long uid) {
        mUid = uid;
    }

}
