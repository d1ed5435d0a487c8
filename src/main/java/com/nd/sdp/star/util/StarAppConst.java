/*
 * Gathers constants for the fans module, grouped into nested classes by topic: permission codes,
 * event-bus keys, IM message types and field tags, payment limits, and login and registration keys
 * and codes. The outer class is also a singleton that carries three Typeface fields. Code obtains
 * it through getInstance, stores fonts with the setters and later reads them with the getters,
 * which return null until the matching setter has run. Several static String, int and double
 * fields are not final, so they can be reassigned at runtime and every later reader sees the
 * latest value.
 */
package com.nd.sdp.star.util;

import android.graphics.Typeface;

/**
 * Fans 模块常量
 */
public final class StarAppConst {
    /**
     * These permission codes and event-bus keys are non-final statics, so they are shared mutable
     * values rather than compile-time constants. A reassignment anywhere is seen by every later
     * reader.
     */
    public static String NOURISH_PERMCODE = "B010"; // 休闲冥想权限配置码
    public static String NOURISH_EVENT_BUS_KEY = "NOURISH_EVENT_BUS_KEY"; // 休闲冥想事件消息总线key
    public static String FANSGROUP_EXAMINE_EVENT_BUS_KEY = "FANSGROUP_EXAMINE_EVENT_BUS_KEY"; // 申请粉丝团宝典页面事件消息总线key
    public static String DYNAMIC_MSG_PERMCODE = "B020"; // 收到动态通知权限配置码
    public static String FNSGRP_AUDIT_NTF_PERMCODE = "B031"; // 收到粉丝团审批通知权限配置码

    public static String USER_DEVELOP_ACTIVITY_PERMCODE = "S021"; // 好友成长值界面
    public static String GROUP_HANDLE_EVENT_PERCODE = "S022"; // 群事件处理配置码
    public static String FRIEND_HANDLE_EVENT_PERCODE = "S023"; // 好友事件处理配置码

    /**
     * Created eagerly when the class loads, so getInstance returns this object while the field is
     * non-null.
     */
    private static StarAppConst instance = new StarAppConst();
    /**
     * Reference screen size, declared as float so that a division such as 1080 /
     * DEFAULT_SCREEN_WIDTH yields 1.5 instead of the integer result 1.
     */
    public static final float DEFAULT_SCREEN_WIDTH = 720.0f;
    public static final float DEFAULT_SCREEN_HEIGHT = 1280.0f;
    public static final int DEFAULT_PSW_LEN = 8;

    /**
     * Each font slot starts as null and stays null until its setter is called. The instance is
     * shared, so a font set once serves every caller.
     */
    private Typeface mParchmentTypeface;
    private Typeface mBrannbollSmalTypeface;
    private Typeface mLTXTypeface;

    /**
     * Private so that outside code gets the shared instance through getInstance instead of
     * constructing its own.
     */
    private StarAppConst() {

    }

    /**
     * The method is not synchronized. Because the field is initialized at class load, the branch
     * below runs only if the field is null, and callers otherwise all receive the same object.
     */
    public static StarAppConst getInstance() {
        if (instance == null) {
            instance = new StarAppConst();
        }
        return instance;
    }

    public Typeface getParchmentTypeface() {
        return mParchmentTypeface;
    }

    public Typeface getBrannbollSmalTypeface() {
        return mBrannbollSmalTypeface;
    }

    public void setParchmentTypeface(Typeface parchmentTypeface) {
        this.mParchmentTypeface = parchmentTypeface;
    }

    public void setBrannbollSmalTypeface(Typeface brannbollSmalTypeface) {
        this.mBrannbollSmalTypeface = brannbollSmalTypeface;
    }

    public void setLTXTypeface(Typeface typeface) {
        this.mLTXTypeface = typeface;
    }

    /**
     * Returns null if setLTXTypeface has not been called yet.
     */
    public Typeface getLTXTypeface() {
        return mLTXTypeface;
    }

    /**
     * The final fields here are fixed, while DEFAULT_RATE and the DEFAULT_PRODUCT_* fields are not
     * final and can be changed at runtime.
     */
    public static class PAY {

        public static final String PAY_SHAREDPREFERENCES = "pay_user_info";
        public static final String PAY_ENCRYPT_KEY = "YOUR_PAY_ENCRYPT_KEY";
        public static final int TYPE_RECHARGE = 1; // 充值
        public static final int TYPE_BUY = 2;      // 购买
        /**
         * With BUY_DIAMOND_STEP at 10, stepping from 10 up to 1000 covers 100 amounts: 10, 20,
         * ..., 1000.
         */
        public static final int BUY_DIAMOND_MIN = 10; // 最小金额
        public static final int BUY_DIAMOND_MAX = 1000; // 最大金额
        public static final int BUY_DIAMOND_STEP = 10; 
        /**
         * Gold bounds span 100 to 100000, and no step constant is declared for gold.
         */
        public static final int BUY_GOLD_MIN = 100; // 最小金额
        public static final int BUY_GOLD_MAX = 100000; // 最大金额
        public static int DEFAULT_RATE = 100; // 汇率
        public static String DEFAULT_PRODUCT_ID = "510006"; // 计费产品id
        public static String DEFAULT_PRODUCT_NAME = "diamond"; // 计费产品名
        public static double DEFAULT_PRODUCT_PRICE = 1d; // 计费产品价
    }

    /**
     * Declared without static, yet every field is a static final compile-time constant. They are
     * therefore read as StarAppConst.SETTING_KEY.X without any outer instance.
     */
    public final class SETTING_KEY {
        // 密码状态
        public static final int SET_PASSWORD = 1;
        public static final int RESET_PASSWORD = 2;
        public static final int CHANGE_BIND_PHONE = 3;
        public static final int EMAIL_BIND_PHONE = 4;


        // 成功扫描
        public static final String SCAN_SUCCESS_VOICE = "0x4001"; // 音效
        public static final String SCAN_SUCCESS_VIBRATION = "0x4002"; // 震动
    }

    public final class IM_MESSAGE_KEY {
        private IM_MESSAGE_KEY() {
        }

        /**
         * Message type strings. Each value differs from every other in this class, so a type
         * string identifies a single kind of message.
         */
        public static final String KEY_USER_DELETE_GROUP_TYPE = "groupdel";// 删除群类型
        public static final String KEY_USER_ADD_GROUP_TYPE = "groupadd";// 加入群类型
        public static final String KEY_USER_UPDATE_TYPE = "lvlup";// 等级提升
        public static final String KEY_USER_UPDATE_SYSAVATAR = "sysavatar";// 更换为系统默认头像
        public static final String KEY_USER_ATTRIBUTE_CHANGE_TYPE = "friend_attribute_change";// 好友属性变化
        public static final String FRIEND_MAKE_TYPE = "friendadd";// 好友添加
        public static final String FRIEND_PASS_TYPE = "friend_pass";// 好友请求通过
        public static final String FRIEND_REQUEST_TYPE = "friend_req";// 好友请求添加
        public static final String FRIEND_UPDATE_TYPE = "f_lvlup";// 好友等级提升
        public static final String FRIEND_REFUSED_TYPE = "friend_refuse";// 好友请求拒绝
        public static final String FRIEND_POST_TYPE = "topic";// 发帖类型
        public static final String KEY_USER_GET_ARTICAL_TYPE = "itemget";// 获取道具
        public static final String SYSTEM_INFO_TYPE = "activity_info";// 官方信息
        public static final String SYSTEM_NEWS_TYPE = "activity_news";// 系统发帖类型
        public static final String SYSTEM_RECOMMOND_TYPE = "sysrecommend";// 系统推荐类型
        public static final String KEY_GROUP_KICKED_TYPE = "group_kicked";// 被群主踢出群聊
        public static final String KEY_GROUP_ATTRI_CHANGFE_TYPE = "attribute_change";// 群属性变化
        public static final String KEY_GROUP_MEMBER_CHANGFE_TYPE = "members_change"; // 群成员变化
        public static final String KEY_USER_QUIT_GROUP_TYPE = "leave_group"; // 退出群
        /**
         * Field-name tags. The friend variants add an f_ prefix, as in uid versus f_uid and
         * checkcode versus f_checkcode.
         */
        public static final String TAG_CHECK_CODE = "checkcode";// 消息校验msg 标签
        public static final String TAG_FRIEND_CHECK_CODE = "f_checkcode";// 好友消息校验msg 标签
        public static final String TAG_FRIEND_UNIQUENAME = "f_uniquename";// 好友名成
        public static final String TAG_ROOT_TID = "root_tid";// 根帖
        public static final String TAG_SUMMARY = "summary";// 粗略帖子信息
        public static final String TAG_TITLE = "title";// title
        public static final String TAG_FRIENDTID = "f_uid";
        public static final String TAG_USERID = "uid";
        public static final String TAG_ITEM_TYPE = "itemtype"; // 获取道具消息
        public static final String TAG_TOPIC_TID = "topic_tid";
        public static final String TAG_PICURL = "picurl"; // 小图url
        public static final String TAG_PERSONURL = "personlurl";// 头像url
        public static final String TAG_TIME = "ts";// 消息产生时间
        public static final String TAG_TID = "item_tid";// 消息帖子id
        public static final String TAG_TYPE = "type";// 消息类型
        public static final String TAG_USERINFO = "userinfo";// 用户信息
        public static final String TAG_MSG = "msg";
        public static final String TAG_UNIQUENAME = "uniquename";// 好友名成
        public static final String TAG_SEX = "sex";
        public static final String TAG_BAG_USERID = "bag_uid";
        public static final String TAG_GROUP_ACTION = "action"; // 群聊行为

        /**
         * GROUP_ACTION_JOIN and GROUP_ACTION_LEAVE are display text, while TAG_GROUP_ACTION_JOIN
         * and TAG_GROUP_ACTION_LEAVE are the short join and leave values with the same meaning.
         */
        public static final String GROUP_ACTION_JOIN = "加入了聊天";// 加入聊天
        public static final String GROUP_ACTION_LEAVE = "退出了聊天";// 退出聊天
        public static final String TAG_GROUP_ACTION_JOIN = "join";// 加入聊天
        public static final String TAG_GROUP_ACTION_LEAVE = "leave";// 退出聊天

        public static final String TAG_GROUP_FID = "g_fid"; // 创建人id
        public static final String TAG_GROUP_ID = "gid"; // 群id
        public static final String TAG_GROUP_NAME = "gname"; // 群名
        public static final String TAG_REQUEST_MSG = "request_msg"; // 群事件处理原因
        public static final String TAG_SRC = "src";
        public static final String TAG_SORT = "sort";

        /**
         * TAG_GID and TAG_GNAME hold the same strings as TAG_GROUP_ID and TAG_GROUP_NAME, so
         * either name reads the same gid or gname field. Changing one without the other would make
         * them diverge.
         */
        public static final String TAG_GID = "gid"; // 群id
        public static final String TAG_GNAME = "gname"; // 群名
        public static final String ACTIVITY_URL = "activity_url"; // 活动url

        /**
         * The pattern has three capture groups: the literal [a], the content, and the literal
         * [/a]. The lazy .*? stops at the first closing tag, so for 'x [a]one[/a] y [a]two[/a]'
         * successive find calls give group 2 as one and then two. The dot matches no line break
         * unless DOTALL is set.
         */
        public static final String CLICKABLE_REGULAR_EXPRESS = "(\\[a\\])(.*?)(\\[/a\\])"; // 超链接内容正则表达式
    }

    /**
     * The sex codes lie in 12289 to 12291 and the develop types in 4097 to 4105, so codes from
     * these two groups never collide.
     */
    public final class JarSexType {
        private JarSexType() {
        }

        public static final int TYPE_CONFIDENTIAL = 12291; // 保密
        public static final int TYPE_FEMAILE = 12290; // 女
        public static final int TYPE_MALE = 12289; // 男
    }

    public final class JarDevelopType {
        private JarDevelopType() {
        }

        /**
         * Develop types run consecutively from 4097 to 4105, one value for each kind of growth
         * event.
         */
        public static final int TYPE_WEALTH_INCREASE = 4097; // 财富增加
        public static final int TYPE_LEVEL_INCREASE = 4098; // 等级增加
        public static final int TYPE_HONOR_INCREASE = 4099; // 荣誉增加
        public static final int TYPE_TITLES_GET_FIRST = 4100; // 称号获得（初次获得）
        public static final int TYPE_TITLES_GETTING = 4101; // 称号获得（巩固）
        public static final int TYPE_TITLES_GET = 4102; // 称号获得
        public static final int TYPE_ARTICLE_COLLECT = 4103; // 道具收集
        public static final int TYPE_CERTIFIED_ACHIEVEMENT = 4104; // 认证达成
        public static final int TYPE_BIRTHDAY_WISHES = 4105; // 生日祝福
    }

    public final class JarChatType {
        private JarChatType() {
        }

        public static final int TYPE_MAJOR_FESTIVALS = 8193; // 重要节日
        public static final int TYPE_FIRST_ENTERED = 8194; // 第一次进入
    }

    public static final class StarVersion {
        public static final String JAY = "JAY";
        public static final String LEEHOM = "LEEHOM";
    }

    /**
     * Tags 1 to 3 reuse the same small ints as other groups such as DATE_TYPE, so a value means
     * something only within its own group.
     */
    public static final class IMMessageTypeTag {
        public static final int ABOUNT_FRIENDS_MESSAGE_TAG = 1;
        public static final int ABOUNT_DEVELOP_DATA_UPDATE_MESSAGE_TAG = 2;
        public static final int ACITIVY__MESSAGE_TAG = 3;

    }

    public static final class DATE_TYPE {
        public static final int year = 0;// 年
        public static final int month = 1;// 月
        public static final int day = 2;// 天
        public static final int no_year = 3;// 无年份
    }

    public static final class ABOUNT_IM {
        public static final String BROADCAST_IM_PERMCODE = "define_broadcast_im";// 广播消息需要的权限
        public static final String IM_ABOUNT_ACTIVITY = "activity_abount";// 官方公告
    }

    public static class FRIEND_STATE {
        public static final String DO_ADD_FRIEND_SUCCESS = "do_add_friend_success";// 同意加为好友
        public static final String ALREADY_IS_FRIEND = "already_friend_success";// 已经是好友
        public static final String DO_DELETE_FRIEND_SUCCESSFUL = "delete_friend_success";// 删除好友
        public static final String DO_CHANGE_FRIEND_REMARK_SUCCESSFUL = "change_friend_remark_success";// 修改好友备注
    }

    public static class DEVELOP_REWARD_CONST {
        public static final int LEVEL_UP_REWARD_PAGER_COUNT = 100;// 等级提升最大返回值

    }

    /**
     * Third-party logins lie from THIRD_PLATFORM_BEGIN_POS to THIRD_PLATFORM_END_POS. For example,
     * 101 and 102 fall inside 100 to 199, while TYPE_99 at 0 falls outside. A new type needs a
     * value from 100 to 199 to be classed by this range.
     */
    public static class LOGIN_PLATFORM_TYPE {
        public static final int TYPE_99 = 0; // 99账户登录
        public static final int TYPE_SINA_WEIBO = 101; // 新浪微博登录
        public static final int TYPE_QQ = 102; // QQ登录

        public static final int THIRD_PLATFORM_BEGIN_POS = 100; // 第三方登录起始类型
        public static final int THIRD_PLATFORM_END_POS = 199; // 第三方登录结束类型
    }

    public static class QQ_AUTH_CONST {
        public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    }

    public static class SINA_WEIBO_AUTH_CONST {
        public static final String APP_KEY = "YOUR_WEIBO_APP_KEY"; // 开放平台上注册的应用的"APP KEY"

        public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html"; // "RedirectURL"回调页的URL

        public static final String SCOPE = "";

    }

    public static class LOGIN_REGISTER_CONST {
        public static final String LOGIN_ACCOUNT = "LOGIN_ACCOUNT"; // 账户
        public static final String LOGIN_PASSWORD = "LOGIN_PASSWORD"; // 密码

        /**
         * The two request codes are distinct, 24 for login and 2424 for sending, so a returned
         * result can be told apart by its code.
         */
        public static final int INPUT_IMG_CHECK_REQUEST_CODE_LOGIN = 24;
        public static final int INPUT_IMG_CHECK_REQUEST_CODE_SEND = 2424;

        public static final String KEY_OPERATE_RESULT_AFTER_INPUT_IMG_CODE = "key_operate_result_after_input_img_code";

        // 到了用户最大能试错的次数，需要用户重新输入验证码
        public static final int INPUT_IMG_CODE_WHEN_MSG_LOGIN = 0x01;// 第一次注册流程, 重新注册；获取短信失败,重新获取
        public static final int INPUT_IMG_CODE_WHEN_NORMAL_LOGIN = 0x02;// 账户登录
        public static final int INPUT_IMG_CODE_WHEN_REGISTER = 0x03;// 注册流程, 但是一直到失败的方式是：在这个账户已经存在的界面
        public static final int INPUT_IMG_CODE_WHEN_MSG_LOGIN_RESEND = 0x04;// 获取短信失败,重新获取

        public static final String KEY_LOGIN_PSW_ERR_COUNT = "key_login_psw_err_count";
        public static final String KEY_LOGIN_AREA_CODE = "key_login_area_code";
        public static final String KEY_REGISTER_TYPE = "key_register_type";
        public static final String KEY_FORCE_91PLATFORM_INIT = "key_froce_91platform_init";
        public static final String KEY_IMG_CODE_ACTIVITY_TITLE = "key_img_code_activity_title";
        // 返回错误码登录时 用到的错误码
        public static final int LOGIN_PWD_ERR_CODE = 20042;
        public static final int LOGIN_INVALI_PWD_LENGTH = 20051;
        public static final int LOGIN_ACCOUNT_NOT_EXIST = 20001;

        public static final int LOGIN_BY_LOGIN = 0x00;
        public static final int LOGIN_BY_REGISTER = 0x01;

        public static final String LOGIN_IMG_CHECK_CODE = "long_img_check_code";

        public static final String KEY_FAIL_MSG_AFTER_INPUT_CODE = "key_fail_msg_after_input_code";
        public static final String KEY_FAIL_CODE_AFTER_INPUT_CODE = "key_fail_code_after_input_code";

        public static final String KEY_OPERATE_AFTER_INPUT_CODE = "key_operate_after_input_code";

        public static final String IS_NEED_CLEAR_DATA = "is_need_clear_data";

        /**
         * PAGE_FROM_KEY names an entry whose value is PAGE_FROM_LOGIN (0) or PAGE_FROM_FIRST (1).
         */
        public static final String PAGE_FROM_KEY = "fromPage";
        public static final int PAGE_FROM_LOGIN = 0;
        public static final int PAGE_FROM_FIRST = 1;
    }

    public static class ADDRESS_BOOK_LOADING_TYPE {
        // 显示加载动画
        public static final int TITLE_LEFT_LOADING_SHOW = 1;
        // 隐藏加载动画
        public static final int TITLE_LEFT_LOADING_HIDE = 2;
    }

    /**
     * 动漫评论类型
     *
     */
    public static class JAY_MOVIE_CLICK_TYPE {
        public static final int CLOSE_MOVIE_COMMENT = 1;// 关闭 评论界面
        public static final int REFRESH_MOVIE_COMMENTS = 2;// 刷新 评论列表
        public static final int REFRESH_MOVIE_PRAISES = 3;// 刷新点赞列表
    }

    /**
     * 微博动态
     *
     */
    public static class DYNAMIC_BROADCAST_KEY {
        /**
         * These entry names are used together for one post's counters and its delete state.
         */
        public static final String WEIBO_TID = "weibo_tid";// 微博Tid
        public static final String FORWARDS = "forwards";// 转发
        public static final String PRAISES = "praises";// 赞
        public static final String REPLYS = "replys";// 回复
        public static final String GLANCES = "glances";// 浏览
        public static final String IS_CHANGE_PRAISED = "isChangePraised";// 是否改变了赞状态
        public static final String DELETE_TWEET = "deleteTweet";
        public static final String DELETE_TWEET_ID = "deleteTweetId";
        public static final String USER = "user";
        public static final String AFTER_DELETE_2_REFRESH = "afterDelete2Refresh";
    }

    /**
     * ADD_MODE_KEY pairs with ADD_MODE_CREATE (0) or ADD_MODE_ADD (1). REQUEST_CODE_TO_SELECT_USER
     * (16) identifies the user-selection result, whose data sits under RESPONSE_KEY.
     */
    public static class ADD_GROUP_MEMBER_CONST {
        public static final String ADD_MODE_KEY = "add_mode_key";
        public static final int ADD_MODE_CREATE = 0; // 建群
        public static final int ADD_MODE_ADD = 1; // 添加群成员
        public static final int REQUEST_CODE_TO_SELECT_USER = 16; // 进入选择人界面
        public static final String GROUP_ID_KEY = "group_id_key";
        public static final String RESPONSE_KEY = "users"; // 返回的数据类型
    }

    /**
     * DROP_DOWN_TYPE pairs with TYPE_FANS_GROUP_AUDIT (1) or TYPE_PRESTIGE_EXP (2), and
     * PRESTIGE_EXP_CONTENT names the content entry.
     */
    public static class PRESTIGE_EXP_VIEW {
        public static final String PRESTIGE_EXP_VIEW_PROC = "com.common.widget.commonactivitytitle.prestigeexpview";
        public static final String DROP_DOWN_TYPE = "DROP_DOWN_TYPE";
        public static final String PRESTIGE_EXP_CONTENT = "PRESTIGE_EXP_CONTENT";


        public static final int TYPE_FANS_GROUP_AUDIT = 1;
        public static final int TYPE_PRESTIGE_EXP = 2;
    }

}
