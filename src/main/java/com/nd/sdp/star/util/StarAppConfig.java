/*
 * Keeps app-wide settings in two static in-memory maps, one for string values and one for
 * booleans, keyed by the public constant names declared below. Callers store a value with
 * setConfig or setBooleanConfig and read it back with the matching getter. The maps are separate,
 * so a key stored as a string is invisible to the boolean getter and the other way round. Nothing
 * is persisted, so values last only while the class stays loaded and must be set again after the
 * process restarts.
 */
package com.nd.sdp.star.util;

import java.util.HashMap;

/**
 * jay app 配置文件
 *
 */
public final class StarAppConfig {
    /**
     * The class only holds static members, so the private constructor keeps it from being
     * instantiated.
     */
    private StarAppConfig() {
    }
    /**
     * HashMap accepts null values and overwrites on a duplicate key, so the last setConfig call
     * for a key wins.
     */
    private static HashMap<String, String> addressMap = new HashMap<String, String>();
    /**
     * Kept apart from addressMap so that each getter reads only values written by its own setter.
     */
    private static HashMap<String, Boolean> addressMap2 = new HashMap<String, Boolean>();
    // 接入服务
    public static final String CONFIG_API_KEY = "STAR_APP_API_KEY"; // api key 预配置键
    public static final String INTERACTION_SERVICE_KEY = "STAR_APP_INTERACTION_SERVICE_KEY"; // interaction service key 预配置键
    public static final String MIDDLE_LAYER_FAN_GROUP_SERVICE_KEY = "STAR_APP_MIDDLE_LAYER_FAN_GROUP_SERVICE_KEY"; // middle layer fangroup service key 预配置键

    // 预配置键
    public static final String CONFIG_OAP_ID = "oap_id"; // oap id 预配置键
    public static final String CONFIG_NETWORK_IS_OUTER = "network_is_outer";//是否为外网

    public static final String CONFIG_CURRENT_FLAG = "CONFIG_CURRENT_FLAG";
    public static final String CONFIG_PAY_TOKEN = "PAY_TOKEN";
    public static final String PREORDER_MUSIC_ALBUM_ID = "PREORDER_MUSIC_ALBUM_ID";
    public static final String CONFIG_FLURRY_APPLICATION_KEY = "CONFIG_FLURRY_APPLICATION_KEY";
    public static final String CONFIG_91SDK_APP_ID = "91sdk_app_id";
    public static final String CONFIG_91SDK_APP_KEY = "91sdk_app_key";
    public static final String CONFIG_VERSION1_8 = "IS_VERSION1_8";
    public static final String DEVELOP_RAWARD_FLAG = "DEVELOP_RAWARD_FLAG";
    public static final String ALBUM_SAVE_IMAGE_DIR = "ALBUM_SAVE_IMAGE_DIR";
    public static final String ALBUM_SEARCH_DIR = "ALBUM_SEARCH_DIR";
    public static final String CONFIG_WISHWALL_PULL_REFRESH_FLAG = "wishwall_refresh_time";
    public static final String CONFIG_PAY_RATE = "pay_rate"; // 汇率
    public static final String CONFIG_PAY_DIAMOND_PRODUCT_ID = "diamond_product_id"; // 计费产品id
    public static final String CONFIG_PAY_DIAMOND_PRODUCT_NAME = "diamond_product_name"; // 计费产品名
    public static final String CONFIG_PAY_DIAMOND_PRODUCT_PRICE = "diamond_product_price"; // 计费产品价格
    public static final String MUSIC_DOWNLOAD_DIR = "MUSIC_DOWNLOAD_DIR"; // 音乐下载路径
    public static final String CONFIG_SCHEDULE_PULL_REFRESH_FLAG = "schedule_pull_refresh"; // 日程下拉刷新
    public static final String CONFIG_SCHEDULE_DETAIL_PULL_REFRESH_FLAG = "schedule_detail_pull_refresh"; // 日程明细下拉刷新

    // fansCircle
    public static final String CONFIG_FANSCIRCLE_FRIEND_PULL_REFRESH_FLAG = "fancircle_friend_refresh_time";
    public static final String CONFIG_FANSCIRCLE_MORE_PULL_REFRESH_FLAG = "fancircle_more_refresh_time";
    public static final String CONFIG_FANSCIRCLE_INTO_FRIEND_TIME_FLAG = "fancircle_into_friend_time";
    public static final String CONFIG_FANSCIRCLE_INTO_MORE_TIME_FLAG = "fancircle_into_more_time";
    public static final String CONFIG_FANSCIRCLE_GET_UNREAD_TIME_FLAG = "fancircle_get_unread_time";
    public static final String IS_USED_SPECIAL_FONT = "is_used_special_font";
    public static final String IS_OPEN_GROUP = "is_my_group_open"; // 是否开通群应用
    public static final String LEEHOM_IS_OPEN_ALL ="leehom_is_open_all";
    public static final String JAY_UID = "JAY_UID";
    public static final String FILE_STORAGE_SYSTEM_SERVICE = "FILE_STORAGE_SYSTEM_SERVICE"; // file storage system service

    // application
    public static final String APP_FIRST_IN_FLAG = "APP_FIRST_IN_FLAG";

    public static final String IM_PARSE_ABOUT_GROUP_SWITCH = "im_about_group_switch";
    public static final String IM_PARSE_ABOUT_USER_SWITCH = "im_about_user_switch";
    public static final String IM_PARSE_ABOUT_FRIEND_SWITCH = "im_about_friend_switch";
    public static final String IM_PARSE_ABOUT_NOURISH_SWITCH = "im_about_norish_switch";
    public static final String IM_PARSE_ABOUT_BROADCAST_SWITCH = "im_about_broadcast_switch";
    // 版本
    public static final String STAR_VERSION = "star_version";

    // 是否上次初始化sdk成功
    public static final String KEY_IS_LAST_INIT_SDK_SUCCESS = "key_is_last_init_sdk_success";

    // backpack
    public static final String CONFIG_BACKPACK_TYPE_UPDATE_TIME = "backpack_type_update_time"; // 背包类型分类最近一次更新时间

    /**
     * Returns null for a key that was never passed to setConfig.
     */
    public static String getConfig(String key) {
         return addressMap.get(key);
    }
    /**
     * The map holds Boolean objects and the return unboxes the result to a primitive. The key must
     * therefore have been set with setBooleanConfig first: for an absent key get returns null, and
     * unboxing it throws NullPointerException.
     */
    public static boolean getBooleanConfig(String key) {
        return addressMap2.get(key);
    }
    public static void setConfig(String key,String v) {
         addressMap.put(key, v);
    }
    /**
     * Autoboxes v, and writing the same key again replaces the earlier value.
     */
    public static void setBooleanConfig(String key,boolean v) {
        addressMap2.put(key, v);
    }

}
