/*
 * Holds the app's shared constants: numeric codes, key strings, page sizes and nested groups of
 * enumerated values, plus a few static fields that are filled once when the class loads. The
 * static initializer sets SERVICE_SITE, UC_SITE, JAY_UID, LONG_TEAM_OR_COMMUNITY_ID and
 * separatorChar, with UC_SITE and JAY_UID taken from the generated BuildConfig, so these hold
 * values before any other code can read them. Fields left non-final (SPRIT, SERVICE_SITE,
 * CURRENT_USER_ID, the sex types) are process-wide mutable state. getBaseUrl returns SERVICE_SITE,
 * and getMetaData reads a named entry from the app's manifest meta-data.
 */
package com.nd.sdp.star.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.nd.sdp.star.BuildConfig;

public class NDConstants {
    /**
     * Set in the static initializer from the platform separator, while SPRIT below stays the
     * literal "/" on every platform, so the two can differ.
     */
    public static char separatorChar;
    /**
     * SPRIT
     */
    public static String SPRIT = "/";

    /**
     * A static final primitive or String with a constant value is inlined by javac into every
     * class that reads it, so changing this or any similar constant takes effect only in code that
     * is recompiled.
     */
    public static final boolean APP_RELEASE_ENV = true;

    /**
     * Not final: assigned in the static initializer, and getBaseUrl returns whatever it holds at
     * call time, so a later assignment changes every later base URL.
     */
    public static String SERVICE_SITE;
    /**
     * Boxed Integer copied from BuildConfig when the class loads, so its value depends on the
     * build variant.
     */
    public static Integer UC_SITE;

    /**
     * Boxed Long copied from BuildConfig when the class loads, like UC_SITE.
     */
    public static Long JAY_UID;

    public static String LONG_TEAM_OR_COMMUNITY_ID;

    /**
     * Non-final ints, so any code can reassign them; man is 1 and woman is 0.
     */
    public static int SEX_TYPE_MAN = 1;
    public static int SEX_TYPE_WOMAN = 0;

    /**
     * Paired action codes: 0 for delete, 1 for send.
     */
    public static final int delete = 0;
    public static final int send = 1;

    /**
     * The fans variant first loads 40 items, twice the 20 used for normal and other first loads.
     */
    public static final int LOADING_PAGE_SIZE = 20;
    public static final int FIREST_LOADING_PAGE_SIZE = 20;
    public static final int FANS_FIREST_LOADING_PAGE_SIZE = 40;

    public static final long USER_WAIT_TIME = 60L;

    public static final String TAG_PROVINCE = "province";
    public static final String KEY_DISTRICT_CODE = "districtCode";

    public static final String JAY_ME_WALL_PAPER = "JayMe-WallPaper";                                // 壁纸保存路径

    /**
     * Key strings whose values equal their own names.
     */
    public static final String UID = "UID";
    public static final String SEND_TA_FLOWER_UID = "SEND_TA_FLOWER_UID";
    public static final String KEY_USER_INFO = "KEY_USER_INFO";
    public static final String KEY_GOLD_FLOWER = "KEY_GOLD_FLOWER";
    public static final String KEY_NEED_SHOW_RANKING_VIEW = "KEY_NEED_SHOW_RANKING_VIEW";
    public static final String KEY_USER_PICTURE_UPDATE = "KEY_USER_PICTURE_UPDATE";
    public static final String KEY_SEND_FLOWER_RANKING_TYPE = "KEY_SEND_FLOWER_RANKING_TYPE";

    public static final String KEY_COMMODITY = "KEY_COMMODITY";

    public static final String KEY_COMMODITY_INFO = "KEY_COMMODITY_INFO";

    public static final String KEY_COMMODITY_BUY_AMOUNT = "KEY_COMMODITY_BUY_AMOUNT";

    public static final String KEY_COMMODITY_ID = "KEY_COMMODITY_ID";

    public static final String KEY_COMMODITY_PICTURE_URL = "KEY_COMMODITY_PICTURE_URL";

    public static final String KEY_COMMODITY_PICTURE_SMALL_URL = "KEY_COMMODITY_PICTURE_SMALL_URL";

    public static final String KEY_COMMODITY_PICTURE_INDEX = "KEY_COMMODITY_PICTURE_INDEX";

    /**
     * 0x65 is 101 in decimal, and SET_USER_INFO_RESULT below is 0x67, which is 103.
     */
    public static final int SEND_FLOWER_RESULT_CODE = 0x65;

    /**
     * 设置用户信息结果
     */
    public static final int SET_USER_INFO_RESULT = 0x67;

    public static final String ORDER_ID = "ORDER_ID";
    public static final String ORDER_INDEX = "ORDER_INDEX";

    /**
     * Two wiki page addresses: a home page and a full-page view.
     */
    public static final String JAY_BAIKE_URL_HOME = "http://wiki.example/jayme/index.html";

    public static final String JAY_BAIKE_URL_FIRST = "http://wiki.example/jayme/fullpage.html";
    public static final String PBLINFO = "PBLINFO";


    /**
     * Relative directory name, with no separator, to be joined to a base path.
     */
    public static final String TempDir = "temp";

    public static final String APP_NAME = "starappjay";

    /**
     * Deprecated; the literal fits in int range and is widened to long.
     */
    @Deprecated
    public static final long DEFAULT_USERID = 2000201018;
    public static final long TIME_WEIGHTED = 19860707;

    /**
     * Compile-time false, so code guarded by it is fixed at compile time.
     */
    public static final boolean LOG_STATUS = false;

    public static final String LOCAL_FILE_PREFIX = "file://";
    public static final String FLOWER_NUM = "FLOWER_NUM";

    /**
     * Meta-data entry names; getMetaData(context, META_QQ_APPID) returns the entry stored under
     * that name as text, or "" when it is absent.
     */
    public static final String META_QQ_APPID = "META_QQ_APPID";
    public static final String META_QQ_KEY = "META_QQ_KEY";
    public static final String META_WEIXIN_APPID = "META_WEIXIN_APPID";
    public static final String META_WEIXIN_KEY = "META_WEIXIN_KEY";

    public static final String UMENG_SHA1_KEY = "YOUR_UMENG_SHA1_KEY";
    public static final String SIGN_MD5 = "02:5D:A9:EF:4F:CD:64:BC:60:54:A6:43:89:86:73:DD";

    static {
        // The static initializer runs once, when the class is first used, after the field
        // initializers above it in text order; CURRENT_USER_ID, declared after this block, has no
        // initializer and so keeps its default.
        SERVICE_SITE = "https://site.example";
        UC_SITE = BuildConfig.UCURL;

        JAY_UID = BuildConfig.Jay_Uid;

        LONG_TEAM_OR_COMMUNITY_ID = "836a12f1-3e1d-4f93-802b-b8cd55dd63f9";

        // getProperty falls back to "/" when the property is unset, and charAt(0) keeps only the
        // first character of the value.
        separatorChar = System.getProperty("file.separator", "/").charAt(0);
    }

    /**
     * Starts at 0 and stays 0 until other code assigns it.
     */
    public static long CURRENT_USER_ID;
    /**
     * Reads SERVICE_SITE on every call instead of caching it, so a reassignment takes effect at
     * once.
     */
    public static String getBaseUrl(){
        return SERVICE_SITE;
    }

    /**
     * Request code 518, to be matched against the code handed back with the result.
     */
    public static final int SELECT_LOCATION_REQUEST_CODE = 518;

    /**
     * Looks up the app's own ApplicationInfo with GET_META_DATA, fetches metaName from its
     * meta-data Bundle, and returns value.toString(), so a non-string entry such as the integer 42
     * comes back as "42". A missing package, a missing bundle and a missing key all yield "", so
     * callers cannot tell an absent entry from one that is set to an empty string.
     */
    public static String getMetaData(Context context, String metaName) {
        Object value = null;
        final PackageManager pkgManager = context.getPackageManager();
        try {
            // 读取meta-data信息需要的Flag是PackageManager.GET_META_DATA
            ApplicationInfo appInfo = pkgManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // ApplicationInfo.metaData is null when the manifest declares no meta-data for the
            // application, so the bundle is checked before get.
            if (appInfo != null && appInfo.metaData != null) {
                value = appInfo.metaData.get(metaName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is printed and swallowed; value stays null and the method still
            // returns "".
            e.printStackTrace();
        }
        // Maps null to "" so callers never receive null.
        return value == null ? "" : value.toString();
    }

    /**
     * Task types 0 to 6 run in sequence, while TYPE_SHARE is 18, outside that run.
     */
    public final static class ME_TASK_TYPE {
        public static final int TYPE_TASK = 0;
        public static final int TYPE_SEND_FLOWER_TO_JAY = 1;
        public static final int TYPE_SIGN = 2;
        public static final int TYPE_VOTE = 3;
        public static final int TYPE_ELEARNING = 4;
        public static final int TYPE_JAY_BAIKE = 5;
        public static final int TYPE_JAY_TEST = 6;
        public static final int TYPE_SHARE = 18;
    }

    /**
     * Several values differ from their constant names, e.g. TAG_PARAM_ERROR is
     * "TAG_PARAM_NULL_OR_EMPTY" and TAG_TASK_REWARD_SHOW is "ME_TASK_LIST_VIEW", so searching logs
     * needs the value, not the name.
     */
    public final static class LOG_TAG {
        public static final String ME_NICKNAME = "ME_NICKNAME";
        public static final String TAG_PARAM_ERROR = "TAG_PARAM_NULL_OR_EMPTY";
        public static final String TAG_TASK_REWARD_SHOW = "ME_TASK_LIST_VIEW";
        public static final String TAG_MEINFO = "TAG_MEINFO";
        public static final String TAG_PERSONAL_HOMEPAGE = "TAG_PERSONAL_HOMEPAGE";
        public static final String TAG_SEND_FLOWER = "TAG_SEND_FLOWER";
        public static final String TAG_ERROR = "TAG_ERROR";
        public static final String TAG_FLOWER = "TAG_FLOWER";
        public static final String TAG_GRADE = "GRADE";
        public static final String TAG_RANK = "TAG_RANK";
        public static final String TAG_RANK_DETAIL = "TAG_RANK_DETAIL";
        public static final String TAG_AUTHORIY_SIGNATURE = "TAG_AUTHORIY_SIGNATURE";
        public static final String TAG_SIGN = "TAG_SIGN";
        public static final String TAG_HONOR = "TAG_HONOR";
        public static final String TAG_CHANNEL = "TAG_CHANNEL";
        public static final String TAG_BASEVIEWHOLDER = "BASEVIEWHOLDER";
        public static final String TAG_UMENT_EVENT = "TAG_UMENT_EVENT";
        public static final String TAG_TIME_UTIL = "TAG_TIME_UTIL";
        public static final String TAG_MALL = "TAG_MALL";
        public static final String TAG_MALL_DETAIL = "TAG_MALL_DETAIL";
        public static final String TAG_PAY = "TAG_PAY";
        public static final String TAG_PAY_ENTITY = "TAG_PAY_ENTITY";
        public static final String TAG_VERSION = "TAG_VERSION";
        public static final String ABOUT_US = "ABOUT_US";
        public static final String TAG_ADDRESS = "TAG_ADDRESS_LIST";
        public static final String TAG_REPLAY = "TAG_REPLAY";
        public static final String TAG_UMENG_SHARE = "TAG_UMENG_SHARE";
        public static final String TAG_STORE_UPLOAD = "TAG_STORE_UPLOAD";
        public static final String TAG_COLLECTION = "COLLECTION";
        public static final String TAG_SOCIAL = "TAG_SOCIAL";
        public static final String TAG_IMAGE_PRE_LOAD = "TAG_IMAGE_PRE_LOAD";


    }

    /**
     * 个人资料的姓名、个性签名昵称输入
     */
    public static final class INPUTTYPE {
        /**
         * Input kinds start at 1, so 0 matches neither.
         */
        public static final int TYPE_NICKNAME = 1;
        public static final int TYPE_SIGNATURE = 2;
    }

    /**
     * Date format kinds 0 to 3; no_year is 3.
     */
    public static final class DATE_TYPE {
        public static final int year = 0;
        public static final int month = 1;
        public static final int day = 2;
        public static final int no_year = 3;
    }

    /**
     * GOOD_ID and TYPE use lowercase values, unlike the uppercase values of the other keys here.
     */
    public final static class COLLECTION {

        public static final String KEY = "COLLECTION_KEY";
        public static final String USER_ID = "USER_ID";
        public static final String USER_NAME = "USER_NAME";
        public static final String ME = "ME";
        //商品的商品id
        public static final String GOOD_ID = "good_id";
        //收藏的类型
        public static final String TYPE = "type";
        public static final String GO_PRODUCT_DETAIL_FLAG = "GO_PRODUCT_DETAIL_FLAG";
    }

    /**
     * Channel identifiers as plain strings; CHANNEL_360 is numeric text, not a number.
     */
    public final static class PACKAGE_CHANNEL {
        public static final String CHANNEL_ND = "nd";
        public static final String CHANNEL_XIAOMI = "xiaomi";
        public static final String CHANNEL_360 = "360";
    }


    /**
     * Three values equal their size numbers, while SIZE_ORIGIANL is 0.
     */
    public final static class CS_PORTRAIT_SIZE {
        public static final int SIZE_240 = 240;
        public static final int SIZE_120 = 120;
        public static final int SIZE_80 = 80;
        public static final int SIZE_ORIGIANL = 0;
    }

    /**
     * District types run 1 to 3 (province, city, town) and edit modes 1 to 2, so 0 is a valid
     * value of neither.
     */
    public final static class MALL_ADDRESS_CONSTANTS {
        public static final String KEY_ADDRESS_INFO = "KEY_ADDRESS_INFO";
        public static final String KEY_EDIT_ADDRESS_MODE = "KEY_EDIT_ADDRESS_MODE";
        public static final String KEY_ADD_FIRST_ADDRESS = "KEY_ADD_FIRST_ADDRESS";
        public static final String KEY_CUR_CHOOSE_ADDRESS_ID = "KEY_CUR_CHOOSE_ADDRESS_ID";
        public static final int DISTRICT_TYPE_PROVINCE = 1;
        public static final int DISTRICT_TYPE_CITY = 2;
        public static final int DISTRICT_TYPE_TOWN = 3;

        public static final int EDIT_ADDRESS_MODE_NEW = 1;
        public static final int EDIT_ADDRESS_MODE_MODIFY = 2;
    }


    /**
     * 百科任务类型
     */
    public static final class BAIKE_TASK_TYPE {
        /**
         * Task kinds 0 to 3.
         */
        public static final int TYPE_SELECTION = 0;

        public static final int TYPE_FILLING = 1;

        public static final int TYPE_WHEEL = 2;
        public static final int TYPE_UPLOAD = 3;

    }

    /**
     * 任务奖励状态
     */
    public static final class TASK_REWARD_STATUS {
        /**
         * Status values 0 to 2.
         */
        public static final int HAD_TASK_HAD_REWARD = 0;
        public static final int HAD_TASK_TO_REWARD = 1;
        public static final int DO_TASK_TO_REWARD = 2;

    }

    /**
     * 活动奖励接口参数
     */
    public static final class JayMusicOnlineRewardType {

        /**
         * 没有奖励
         */
        public static final int REWARD_TYPE_NONE = 0;


        /**
         * 首次参加活动
         */
        public static final int REWARD_TYPE_FIRST_TIME = 1;

        /**
         * 累计听歌一百首
         */
        public static final int REWARD_TYPE_HUNDRED = 2;

        /**
         * 累计听歌一千首
         */
        public static final int REWARD_TYPE_THOUSAND = 3;

        /**
         * 累计听歌一万首
         */
        public static final int REWARD_TYPE_TEN_THOUSAND = 4;


        /**
         * 第二天才可领奖
         */
        public static final int REWARD_TYPE_COME_TOMORROW = 5;

    }

    /**
     * Fan grades rise from 1 (apprentice) to 5 (meritorious), so a higher number means a higher
     * grade.
     */
    public static final class Grade_Fans_Ranking {

        /**
         * 学徒粉
         */
        public static final int APPRENTICE_FANS = 1;
        /**
         * 普通粉丝
         */
        public static final int ORDINARY_FANS = 2;
        /**
         * 死忠粉
         */
        public static final int HARDCORE_FANS = 3;

        /**
         * 天王级粉丝
         */
        public static final int SENIOR_FANS = 4;

        /**
         * 功勋级粉丝
         */
        public static final int MERITORIOUS_FANS = 5;
    }

    /**
     * The values are 0, 2 and 3; no constant here uses 1.
     */
    public final static class Grade_Fans_View_type {


        public static final int LEFT_MARGIN = 0;

        public static final int RIGHT_MARGIN = 2;

        public static final int TOP_MARGIN = 3;
    }

    /**
     * Positions are one-based, starting at 1 for first place, and RANK_REWARD_ABLE_BOUND has the
     * same value as RANK_THIRD.
     */
    public static final class Rank_List_Pos {

        /**
         * 第一名
         */
        public static final int RANK_FIRST = 1;
        /**
         * 第二名
         */
        public static final int RANK_SECOND = 2;

        /**
         * 第三名
         */
        public static final int RANK_THIRD = 3;


        /**
         * 排名第三后一名才可以显示鲜花进度
         */
        public static final int RANK_REWARD_ABLE_BOUND = 3;

    }

    /**
     * 分类榜参数key
     */
    public static final class CategoriesRankTypeKey {
        /**
         * Key names whose values equal the names.
         */
        public static final String KEY_AREA = "KEY_AREA";
        public static final String KEY_NAME = "KEY_NAME";
        public static final String KEY_TIME = "KEY_TIME";
        public static final String KEY_TYPE = "KEY_TYPE";
    }

    /**
     * 分类榜类型
     */
    public static final class CategoriesRankType {
        /**
         * 鲜花榜
         */
        public static final String TYPE_FLOWER = "flower";

        /**
         * 升级榜
         */
        public static final String TYPE_LEVEL = "exp";


        /**
         * 新人榜
         */
        public static final String TYPE_NEW_USER = "NewPerson";


        /**
         * 冲级榜
         */
        public static final String TYPE_HURRY_LEVEL_UP = "rushup";

    }


    /**
     * 分类榜周期类型
     */
    public static final class CategoriesRankPeriod {
        /**
         * 总榜
         */
        public static final String PERIOD_TOTAL = "TOTAL";

        /**
         * 日榜
         */
        public static final String PERIOD_TODAY = "TODAY";
    }


    public static final int HAS_ONLY_TWO_LEVEL_CODE = 400;

    /**
     * TYPE_NONE is 0; the two wallpaper targets are 1 and 2.
     */
    public final static class MyWallPaperPreviewType {
        /**
         * no type
         */
        public static final int TYPE_NONE = 0;

        /**
         * 锁屏壁纸
         */
        public static final int TYPE_LOCK_SCREEN = 1;

        /**
         * 桌面壁纸
         */
        public static final int TYPE_DESK = 2;

    }


    /**
     * 我的-壁纸的意图传递参数key
     */
    public final static class MyWallPaperIntentKey {

        /**
         * Keys for the URL list, the ID list and the index of the item to show first.
         */
        public static final String KEY_URL_LIST = "KEY_URL_LIST";

        public static final String KEY_ID_LIST = "KEY_ID_LIST";

        public static final String KEY_PREVIEW_INDEX = "KEY_PREVIEW_INDEX";

    }

    /**
     * 成长之路信息获取字段
     */
    public static final String GRADE_CURRENT_STEP = "CURRENT_STEP";

    /**
     * 成长之路信息获取字段
     */
    public static final String GRADE_CURRENT_STEP_UP = "GRADE_CURRENT_STEP_UP";
    /**
     * 升级所需信息获取字段判断是否升级
     */
    public static final String GRADE_UP_STEP = "UP_STEP";

    /**
     * 成长之路信息获取字段
     */
    public static final String GRADE_DAYCOUNT = "GRADE_DATCOUNT";

    /**
     * 成长之路信息获取字段
     */
    public static final String GRADE_ENTRYTIME = "GRADE_ENGRYTIME";

    /**
     * In the GRADE_* keys the stored strings often differ from the constant names
     * (GRADE_CURRENT_STEP is "CURRENT_STEP", GRADE_DAYCOUNT is "GRADE_DATCOUNT"), so both writing
     * and reading a value must go through the constant.
     */
    public static final String GRADE_DISTRICT_CODE = "GRADE_DISTRICT_CODE";

    public static final String GRADE_RANKING_HONORID = "GRADE_RANKING_HONORID";

    /**
     * Event IDs drop the UM_ prefix and sometimes more of the name, e.g. UM_USER_TOUCH_BUTTON_BAR
     * sends "BUTTON_BAR", so reports show the values, not these names.
     */
    public final static class UM_EVENT {
        //首页模块点击
        public static final String UM_USER_TOUCH_BUTTON_BAR = "BUTTON_BAR";
        public static final String UM_USER_TOUCH_BUTTON_JAY = "BUTTON_JAY";
        public static final String UM_USER_TOUCH_BUTTON_ME = "BUTTON_ME";
        public static final String UM_USER_TOUCH_BUTTON_MALL = "BUTTON_MALL";
        public static final String UM_USER_TOUCH_BUTTON_FRIEND = "BUTTON_FRIEND";
        public static final String UM_ILLEGALLY_INSTALLING = "ILLEGALLY_INSTALLING";
        public static final String UM_USER_REG_SEND_MSG = "REG_SEND_MSG";
        public static final String UM_USER_REG_RESEND_MSG = "REG_RESEND_MSG";
        public static final String UM_USER_REG_INPUT_PHONE = "REG_INPUT_PHONE";
        public static final String UM_USER_REG_FINISHED = "REG_FINISHED";

        //酒吧
        public static final String UM_BAR_MUSIC = "PLAY_MUSIC";
        //排行榜
        public static final String UM_GRADE_RANK = "GRADE_RANK";
        public static final String UM_CATEGORY_RANK = "CATEGORY_RANK";

        //JAY鲜花榜
        public static final String UM_JAY_ENTER_FLOWER = "ENTER_FLOWER";
        public static final String UM_JAY_SEND_FLOWER = "SEND_FLOWER";
        public static final String UM_JAY_SEND_FLOWER_RANK = "SEND_FLOWER_RANK";
        //Jay 百科
        public static final String UM_USER_JAY_BAIKE = "JAY_BAIKE";
        //成长之路
        public static final String UM_USER_MY_HONOR = "MY_HONOR";
        //上传荣誉证书
        public static final String UM_USER_HONOR_UPLOAD = "HONOR_UPLOAD";
        //个人中心模块
        //成长之路
        public static final String UM_USER_LEVEL_RANK = "LEVEL_RANK";
        //成长之路-查看详情
        public static final String UM_USER_LEVEL_DETAIL = "LEVEL_DETAIL";
        //任务赚粉钻-列表形式
        public static final String UM_USER_TASK_LIST = "TASK_LIST";

        //任务赚粉钻-在线学习
        public static final String UM_USER_TASK_ELEARNING = "TASK_ELEARNING";
        //任务赚粉钻-Jay百科
        public static final String UM_USER_TASK_JAY_BAIKE = "TASK_JAY_BAIKE";
        //任务赚粉钻-Jay测试
        public static final String UM_USER_TASK_JAY_TEST = "TASK_JAY_TEST";
        //任务赚粉钻-签到
        public static final String UM_USER_TASK_SIGN = "TASK_SIGN";
        //任务赚粉钻-投票
        public static final String UM_USER_TASK_VOTE = "TASK_VOTE";
        //任务赚粉钻-送出鲜花
        public static final String UM_USER_TASK_SEND_FLOWER = "TASK_SEND_FLOWER";
        //背包
        public static final String UM_USER_SOCIAL_BACKPACK = "SOCIAL_BACKPACK";

        //可以领奖信号
        public static final String UM_USER_MAY_ORDER = "MAY_ORDER";

        //积分商城
        //首页
        public static final String UM_USER_MALL_PAGE_ONE = "MALL_PAGE_ONE";
        //更多页面
        public static final String UM_USER_MALL_PAGE_MORE = "MALL_PAGE_MORE";
        //商品详情
        public static final String UM_MALL_PRODUCT_DETAIL = "PRODUCT_DETAIL";
        //支付购买
        public static final String UM_MALL_PAY_PURCHASE = "PAY_PURCHASE";
        //支付校验
        public static final String UM_MALL_PAY_CONFIRM = "PAY_CONFIRM";
        //支付成功
        public static final String UM_MALL_PAY_SUCCESS = "PAY_SUCCESS";
        //待付款订单
        public static final String UM_MALL_ORDER_WAIT_PAY = "ORDER_WAIT_PAY";
        //激活渠道
        public static final String UM_MALL_CHANNEL_ACTIVATE = "CHANNEL_ACTIVATE";


        //好友列表
        public static final String UM_IM_SEND_FLOWER = "IM_SEND_FLOWER";
        //聊天页面送别人花
        public static final String UM_IM_PERSON_SEND_FLOWER = "IM_PERSON_SEND_FLOWER";

        //他人主页
        public static final String UM_USER_OTHER_HOMEPAGE = "OTHER_HOMEPAGE";

        /**
         * Friend-list and chat actions, each sent as a short verb-object ID.
         */
        public static final String UM_IM_DEL_FRIEND = "DEL_FRIEND";
        public static final String UM_IM_SEND_MSG = "SEND_MSG";
        public static final String UM_IM_ADD_BLACKLIST = "ADD_BLACKLIST";
        public static final String UM_IM_DEL_BLACKLIST = "DEL_BLACKLIST";
        public static final String UM_IM_ADD_FRIEND = "ADD_FRIEND";
        //设置界面
        public static final String UM_USER_ME_SETTING = "ME_SETTING";
    }


    /**
     * app推送参数
     */
    public final static class APPPUSH {
        /**
         * Field names are lowercase and case-sensitive, e.g. "postId" will not match "postid".
         */
        public static final String APP_PUSH_TYPE = "type";
        public static final String APP_PUSH_WEBVIEW_URL = "url";
        public static final String APP_PUSH_MAINBG_PICTURE = "picture";
        public static final String APP_PUSH_ID = "id";
        public static final String APP_PUSH_POSTID = "postId";

    }
}
