/*
 * Holds the path templates, relative to the base URL from OAComFactory, for the official-account
 * REST calls. The tokens _oa_id_ and _user_id_ are replaced with replaceAll in
 * OfficialAccountHttpCom, so they must stay spelled exactly as written, and the search template
 * ends in keyword= because the encoded search key is appended directly after it.
 */
package nd.sdp.android.im.contact.psp.core;

/**
 * No value carries a leading slash, so the base URL is expected to end with one.
 */
public class RequestConst {
    /**
     * 获取我订阅的官方帐号列表
     */
    public final static String GET_OFFICIAL_ACCOUNT_SUB_LIST = "v1.8/api/oas/users/_user_id_/follows";
    /**
     * 订阅官方帐号
     */
    public final static String POST_FOLLOW_OFFICIAL_ACCOUNT="v1.8/api/oas/_oa_id_/follows";
    /**
     * 取消订阅官方帐号
     */
    public final static String DELETE_FOLLOW_OFFICIAL_ACCOUNT="v1.8//api/oas/_oa_id_/follows/_user_id_";
    /**
     * 收藏官方号
     */
    public final static String POST_COLLECTS_OFFICIAL_ACCOUNT = "v1.8/api/oas/_oa_id_/collects";
    /**
     * 取消收藏
     */
    public final static String DELETE_COLLECTS_OFFICIAL_ACCOUNT = "v1.8/api/oas/_oa_id_/collects/_user_id_";
    /**
     * 搜索(查找)官方帐号
     */
    public final static String GET_SEARCH_OFFICIAL_ACCOUNT = "v1.8/api/oas?keyword=";
    /**
     * 获取官方帐号信息
     */
    public final static String POST_QUERY_OFFICIAL_ACCOUNT = "v1.8/api/oas/actions/query";
    /**
     * 获取官方帐号菜单
     */
    public final static String GET_OFFICIAL_ACCOUNT_MENU = "v1.8/api/oas/_oa_id_/menus";

    /**
     * 获取官方号关注人数等信息
     */
    public final static String GET_SUBOA_FOLLOW_COUNTS = "v1.8/api/oas/_oa_id_/follow_counts";
    /**
     * 获取推荐官方账号
     */
    public final static String GET_RECOMMEND_ACCOUNT_LIST = "v1.8/api/oas/recommends";
    /**
     * 官方账号排行
     */
    public final static String GET_RANK_ACCOUNT_LIST = "v1.8/api/oas/rank?$offset=_offset_&$limit=_limit_";
}
