/*
 * Holds the server endpoint templates the app builds its requests from. When the class is first
 * initialized, it also registers three global values with BaseParam. Templates use two kinds of
 * placeholder: ${name} keys and bare # markers. Of the ${name} keys, only ${_url}, ${_orgName} and
 * ${_userId} are registered here, and callers supply the others, such as ${itemCnt} or
 * ${areaCode}. URLUtil.getCompleteUrl replaces the # markers left to right with its arguments.
 * Most fields are non-final statics, so the first read of any of them runs the static block before
 * the value is returned.
 */
package com.nd.sdp.star.util;

import com.nd.sdp.star.model.dao.BaseParam;
import com.nd.sdp.star.model.thirdservice.UCService;

@SuppressWarnings("JavaDoc")
public class URLConstans {

    static {
        // The base address is read from NDConstants once, during class initialization; this block
        // does not read it again, so ${_url} keeps the value from that moment.
        BaseParam.putGlobal("_url", NDConstants.getBaseUrl());
        // The organization name is fixed text; JAY_FLOWR_TODAY_PEOPLE_V09 further down writes the
        // same text straight into its path instead of using ${_orgName}.
        BaseParam.putGlobal("_orgName", "starappjay");
        // The user id is likewise taken once, when the class initializes; if UCService later
        // reports another user, this block alone does not update ${_userId}.
        BaseParam.putGlobal("_userId", UCService.getUserId());
    }

    /* ----------------------- */

    //签到信息
    @Deprecated
    public static String SIGNED_INFO_URL_V05 = "${_url}/v05/signed/${_orgName}/${_userId}/infos";
    //签到信息v095
    public static final String SIGNED_INFO_URL_V095 = "${_url}/v095/repairSignCard/signInfos/${_userId}";
    //领取签到奖励(POST)
    public static String SIGNED_REWARD_URL_POST_V05 = "${_url}/v05/signed/${_orgName}/${_userId}/rewards/${rewardId}";

    /* ----------------------- */
    //青瓷花排行榜
    public static String FLOWERS_URL_V05 = "${_url}/v05/flowers/${_orgName}/${_userId}/ranking/${startAt}/${itemCnt}/${listDateType}";
    /**
     * Needs only the registered globals, unlike FLOWERS_URL_V05 above, which also takes
     * ${startAt}, ${itemCnt} and ${listDateType} from the caller.
     */
    public static String WEEK_AWARDS_URL_V05 = "${_url}/v05/levels/${_orgName}/${_userId}/ranking/weeklyawards";
    /* ----------------------- */

    //获取邀请码
    public static String INVITATION_URL = "${_url}/admin/invitation/${_orgName}/get_to_share_one";
    //自动获取100个邀请码
    public static String INVITATION_100_URL_V05 = "${_url}/admin/invitation/${_orgName}/get_to_share_list";
    //已使用邀请码
    public static String INVITATIONED_SET_URL_V07 = "${_url}/admin/invitation/${_orgName}/set_used/#/#";

    /* ----------------------- */
    //兑奖记录
    public static String PRIZE_RECORDS_URL_V06 = "${_url}/v07/${_orgName}/users/#/prizerecords/#";
    /* ----------------------- */
    //赠送青瓷花
    public static String SEND_FLOWERS_URL_V06 = "${_url}/v06/flowers/${_orgName}";
    //周贡献榜
    public static String FLOWERS_FA_RANKING_URL_V06 = "${_url}/v06/flowers/${_orgName}/ranking_me_fa/${_userId}/${before}/${itemCnt}/${dataType}";
    /* ----------------------- */
    //花事概览
    public static String MYFLOWERS_OVER_URL_V06 = "${_url}/v06/flowers/${_orgName}/overview/${_userId}";
    //累计青瓷花排行榜
    public static String MYFLOWERS_RANKING_URL_V06 = "${_url}/v06/flowers/${_orgName}/ranking_me/${_userId}";
    //支付成功调用
    public static String ANDROID_PAY_URL = "${_url}/v06/pay/${_orgName}";

    // 查询订单状态
    public static String ORDER_QUERY_URL = "${_url}/store/queryorder/${_orgName}/#/#";

    /* ----------------------- */
    public static String SET_USER_BASIC_INFO_URL = "${_url}/v06/subuserinfo/${_orgName}/#";
    /**
     * Same template as SET_USER_BASIC_INFO_URL; the one # is filled by getCompleteUrl, and the two
     * fields differ only by name.
     */
    public static String GET_USER_BASIC_INFO_URL = "${_url}/v06/subuserinfo/${_orgName}/#";


    /* ----------------------- */
    public static String ADD_FLOWERS_URL_V05 = "${_url}/flowers/${_orgName}/purchase";                 //购买青瓷花的URL
    //应用內累计赠送青瓷花数量(MySelf)
    public static String GET_USER_INFO_URL = "${_url}/starapp/pblinfo/#";
    //(My Fans)默认排行范围
    public static String MYFANS_DEFAULT_RANKING_URL_V06 = "${_url}/level/myranking/${_userId}/${_orgName}/${before}/${itemCnt}";
    //查看等级排行榜
    public static String MYFANS_RANKING_URL_V06 = "${_url}/level/myranking/${_userId}/${_orgName}";
    //领取任务奖励
    public static String TASK_REWARDS_URL = "${_url}/starapp/tasks/rewards";
    /* ----------------------- */
    //赠送二维码青瓷花（=购买青瓷花）
    public static String ADD_FLOWER_V07 = "${_url}/flowers/${_orgName}/purchase";
    //查看粉丝排行榜
    public static String SHOW_FANS_RANKING_V07 = "${_url}/v05/levels/${_orgName}/${_userId}/ranking/${startAt}/${itemCnt}/${areaCode}";
    /**
     * Differs from SHOW_FANS_RANKING_V07 only in using ${userId} instead of ${_userId}, so the
     * user in the path is not the registered global but a value the caller supplies.
     */
    public static String SHOW_FANS_RANKING_V07_2 = "${_url}/v05/levels/${_orgName}/${userId}/ranking/${startAt}/${itemCnt}/${areaCode}";
    //我的排行榜位置(区域)
    public static String SHOW_FANS_DISTRICT_V07 = "${_url}/v05/levels/${_orgName}/${_userId}/myranking/${before}/${itemCnt}/${areaCode}";
    //邀请码验证接口
    public static String CHECK_INVITATIONCODE_V07 = "${_url}/admin/invitation/${_orgName}/check/#/#";
    public static String SHOW_SURVEY_V07 = "${_url}/v07/survey/${_orgName}/#";//展示调查问卷
    /**
     * The two # markers are filled in argument order, so getCompleteUrl must receive the values in
     * the order they appear in the path.
     */
    public static String SAVE_SURVEY_V07 = "${_url}/v07/survey/${_orgName}/#/#";//保存调查问卷
    /**
     * The path segment is v071 although the field is named V07; its two # markers are filled in
     * order like the survey templates above.
     */
    public static String VOTE_V07 = "${_url}/v071/vote/${_orgName}/#/#";//参加投票

    /* -----------------------v0.8----------------------- */
    public static String SIGN_URL_V08 = "${_url}/v08/signed/${_orgName}/${_userId}";
    /**
     * ${month} is not a registered global and must be supplied by the caller.
     */
    public static String SIGN_HISTORY_V08 = "${_url}/v08/users/${_userId}/signedhistory/${month}";
    /**
     * Same path as SET_USER_BASIC_INFO_URL with an android segment inserted before the
     * organization name.
     */
    public static String UPDATE_USER_INFO_V08 = "${_url}/v06/subuserinfo/android/${_orgName}/#";
    public static String RANKING_DESC_V08 = "${_url}/v0.8/ranks/faq";
    public static String GOLD_INFO_V08="${_url}/v06/subuserinfo/gold/${_orgName}/#";
    public static String ADD_ADDRESS_V08="${_url}/v08/users/#/deliveryaddres";
    /**
     * Identical to ADD_ADDRESS_V08 above; the two templates differ only by name.
     */
    public static String ADDRESS_LIST_V08="${_url}/v08/users/#/deliveryaddres";
    public static String DELETE_ADDRESS_V08="${_url}/v08/users/#/deliveryaddres/#";
    public static String VERTIFY_ADDRESS_V08="${_url}/v08/users/#/deliveryaddres/#";
    /**
     * DELETE_ADDRESS_V08, VERTIFY_ADDRESS_V08 and this field share one template with two #
     * markers.
     */
    public static String GET_ADDRESS_INFO_V08="${_url}/v08/users/#/deliveryaddres/#";
    public static String DEFAULT_ADDRESS_V08="${_url}/v08/users/#/deliveryaddres/#/default";
    public static String CANCEL_ORDER_V08="${_url}/v08/users/#/orders/#";
    /**
     * Identical to CANCEL_ORDER_V08 above.
     */
    public static String ORDER_INFO_V08="${_url}/v08/users/#/orders/#";
    /**
     * Three # markers, one more than ORDER_INFO_V08, filled left to right by getCompleteUrl.
     */
    public static String ORDER_LIST_V08="${_url}/v08/users/#/orders/#/#";
    public static String RANK_INFO_V08 = "${_url}/v08/users/${_userId}/honors";
    /**
     * RANK_INFO_V08 with ${uid} in place of the global ${_userId}, so the caller chooses the user.
     */
    public static String RANK_INFO_V08_CACHE = "${_url}/v08/users/${uid}/honors";
    public static String ADDRESS_PROVINCE_V08="${_url}/v08/provinces";
    public static String ADDRESS_PROVINCE_FILTER_V08="${_url}/v08/delivery/provinces";
    /**
     * ${pCode} is caller-supplied; ADDRESS_COUNTY_V09 below takes the same ${pCode} plus ${cCode}
     * and uses v09 rather than v08 in its path.
     */
    public static String ADDRESS_CITY_V08="${_url}/v08/provinces/${pCode}/citys";
    public static String ADDRESS_COUNTY_V09="${_url}/v09/provinces/${pCode}/citys/${cCode}/countys";
    public static String FAQ_INFO_V08="${_url}/v08/users/#/exams";
    public static String HOT_LINE_V08="${_url}/v08/hotlines";
    public static String STORE_LISTS_URL_V08="${_url}/v08/store/products/#/#";
    /**
     * STORE_LISTS_URL_V08 with its two # markers replaced by the named keys ${startnum} and
     * ${rownum}.
     */
    public static String STORE_LISTS_URL_V08_CACHE="${_url}/v08/store/products/${startnum}/${rownum}";
    /**
     * Only one #; asdefault is a fixed path segment.
     */
    public static String GET_DEFAULT_ADDRESS_V08="${_url}/v08/users/#/deliveryaddres/asdefault";
    public static String GET_SHIPFEE_V08="${_url}/v08/freight/shipfee";
    /**
     * ${code} is caller-supplied.
     */
    public static String GET_ADDRESS_BY_CODE_V08="${_url}/v08/areas/${code}";
    public static String ORDER_INFO_PBL_V08="${_url}/v08/users/#/orders/#/actions/callback";
    /**
     * pid is fixed text between the two markers: getCompleteUrl(ORDER_CHECK_V08, "a", "b") gives
     * "${_url}/v08/sdkpay/orderCheck/a/pid/b", with ${_url} still left for the global.
     */
    public static String ORDER_CHECK_V08="${_url}/v08/sdkpay/orderCheck/#/pid/#";

    /* -----------------------0.9----------------------- */
    //排行榜奖励update
    public static String RANKREWARD_V09 = "${_url}/v09/rankreward/${_userId}/${areaCode}";
    // 查询今日送花人数
    public static String JAY_FLOWR_TODAY_PEOPLE_V09 = "${_url}/v06/flowers/starappjay/todaySentFlowerpeople";
    //点击get后的奖励接口
    public static String GET_RANKREWARD_V09 = "${_url}/v09/rankreward/${_userId}";
    //场景图片
    public static String SCENE_V09 = "${_url}/v09/scenePicture/#";
    //可购买的花数
    public static String CAN_BUY_NUM_V09 = "${_url}/store/getusercanbuyflower/#";
    //查询是否有奖励未领取
    public static String AWARD_NUM_V09 = "${_url}/v09/rankreward/count/${_userId}/${areaCode}";
    //查询百科任务的线索信息
    public static String GET_BAIKE_TASK_INFO_V09 = "${_url}/v09/predia/${_orgName}/${_userId}";
    //获取上传到cs需要的参数
    public static String GET_UPLOAD_TO_CS_PARAM_V09 = "${_url}/v09/session/task/predia/${_orgName}/${_userId}";
    //获取正在播出的新歌（天）
    public static String GET_TODAY_MUSIC_ONLINE_LIST_V092 = "${_url}/v092/musiconline/listall/#/#";
    //首播信息
    public static String GET_MUSIC_ONLINE_INFO_V092 = "${_url}/v092/musiconline/getinfo/#/#";
    //用户领取奖励
    public static String RETRIEVE_MUSIC_REWARD_V092 = "${_url}/v092/musiconline/fetch/#/#/#";
    //首播信息事件记录（点赞评论）
    public static String FIRST_LISTEN_EVENT = "${_url}/v092/musiconline/event/#/#";
    //全部排行榜
    public static String GET_CATEGORIES_ALL_RANK = "${_url}/v093/allrank/${_userId}";
    //全国经验排行榜
    public static String GET_CATEGORIES_ALL_RANK_NATION = "${_url}/v093/allrank/${uid}/exp/100000/TOTAL/0/1";
    //排行榜某页接口
    public static String GET_CATEGORIES_RANK_LIST = "${_url}/v093/allrank/${_userId}/${rank_type}/${rank_area}/${rank_time}/${start}/${total}?time=${time}";
    //排行榜我的位置及前后范围接口
    public static String GET_CATEGORIES_MY_POS_ROUND_RANK_LIST = "${_url}/v093/allrank/${_userId}/${rank_type}/${rank_area}/${rank_time}/showuser/${offset}/${total}";
    //获取壁纸列表
    public static String GET_MY_WALL_PAPER_LIST = "${_url}/v095/backgroundpicture/prelist/2";
    //获取名人馆送花信息
    public static String GET_HALL_OF_FRAME_FANS_LIST ="${_url}/v093/allrank/${_userId}/hall_of_fame/famous/${area_code}";

    //获取测试题
    public static String GET_JAY_TEST_QUESTION_V091 = "${_url}/v091/jaytest/#/#";
    //获取商品明细
    public static String GET_PRODUCT_INFO_V091 = "${_url}/v091/store/products/#/#";
    //买花点击确认后的接口
    public static String BUY_ADD_FLOWER_V09 = "${_url}/v09/store/actions/callback";
    //指定sdk预下单接口
    public static String PAY_SDK_V09 = "${_url}/v09/store/sdkpay";
    //指定sdk预下单接口（android by price）
    public static String PAY_SDK_V095 = "/v095/store/sdkpay";
    //获取全部奖励信息
    public static String GET_ALL_AWARD_INFO = "${_url}/v09/rankreward/allcount/${_userId}";
    //勋章信息
    public static String GET_MEDALS_INFO = "${_url}/v09/users/#/medals/#/#";
    //获取用户信息
    public static String MEINFO_URL_V09 = "${_url}/v09/users/#/profiles";
    //领取任务奖励情况
    public static String TASK_REWARD_INFO = "${_url}/v093/taskinfo/getUserTaskAwardInfo/#";
    /**
     * Same path as TASK_REWARDS_URL with a v091 prefix; needs no value beyond ${_url}.
     */
    public static String TASK_REWARD_GET = "${_url}/v091/starapp/tasks/rewards";
    //获取用户相关信息 V091
    public static String MEINFO_URL_GET_V091 = "${_url}/v091/starapp/android/#";
    //获取用户相关信息 V091-CACHE
    public static String MEINFO_URL_V091_CACHE = "${_url}/v091/starapp/android/${uid}";
    //判断昵称是否重复
    public static String MEINFO_URL_V09_NICKREPEAT = "${_url}/v091/nickvalidate/#";
    //常见问题获取
    public static String COMMON_QUESTION_V09 = "${_url}/v091/aboutus/questions";
    //建议信息提交
    public static String ADVICE_COMMIT = "${_url}/v091/aboutus/feedback";
    //建议-图片上传
    public static String ADVICE_PIC_COMMIT = "${_url}/v091/session/suggestionPic/${_userId}";
    //花事概览 - 赠送青瓷花
    public static String MYFLOWERS_TA_OVER_URL = "${_url}/v091/users/${_userId}/actions/sendflower/${tuid}";
    /**
     *  赠送青瓷花
     */
    @Deprecated
    public static String SEND_TA_FLOWERS_URL="${_url}/v091/users/${_userId}/actions/sendflower";

    /**
     * Starts with # instead of ${_url}, so the base address is passed as the first argument:
     * getCompleteUrl(SEND_TA_FLOWERS_URL_V093, base, "7") gives base +
     * "/v093/users/7/actions/sendflower".
     */
    public static String SEND_TA_FLOWERS_URL_V093="#/v093/users/#/actions/sendflower";


    //关于我们
    public static String ABOUT_US = "${_url}/v091/aboutus";
    /**
     * USER_EXP and USER_GOLD below differ only in the exp or gold segment; each takes two #
     * values.
     */
    public static String USER_EXP = "${_url}/v08/Attribute/${_orgName}/#/exp/#";
    public static String USER_GOLD = "${_url}/v08/Attribute/${_orgName}/#/gold/#";


    //礼物动态显示
    public static String FLOWER_VOTE_CHANGE = "${_url}/door/flower_vote_change";
    /**
     * Needs only ${_url}; no organization or user appears in the path.
     */
    public static String LEVEL_WEEKLY_CHANGE="${_url}/door/level_weekly_change";

    //段位信息
    //段位排行榜
    public static String GRADE_FANS_LIST = "${_url}/v093/duan/${_orgName}/${userId}/duanRanking/${startAt}/${itemCnt}/${areaCode}";
    //某一级升级信息
    public static String GRADE_UPGRADE_DETAIL ="${_url}/v093/duan/${_orgName}/${userId}/duanDetail/${areaCode}/${honorId}";
    //查看某一级如何获取信息
    public static String GRADE_ACQUIRED_INFO="${_url}/v093/duan/${_orgName}/${userId}/duanHistory/${areaCode}/${honorId}";
    //我的排行榜位置
    public static String GRADE_MY_RANKING = "${_url}/v093/duan/${_orgName}/${userId}/duanMyRanking/${before}/${itemCnt}/${areaCode}";
    //某一档段位具体信息
    public static String GRADE_HONOR_STEP = "${_url}/v093/duan/${_orgName}/${userId}/duanHonors";
    //段位升级信息
    public static String GRADE_UP_INFO = "${_url}/v093/duan/${_orgName}/${userId}/duanUp";
    //段位注册接口
    public static String GRADE_REGISTER_INFO = "${_url}/v093/duan/${_orgName}/${_userId}/duanRegister";

    //收藏
    public static String COLLECTION_LIST_INFO = "${_url}/v093/collect/list/${userId}/${type}/${page}/${rows}";
    /**
     * ${userId}, ${type} and ${goodId} are all caller-supplied; none is a registered global.
     */
    public static String COLLECTION_DETAIL="${_url}/v093/collect/detail/${userId}/${type}/${goodId}";
    public static String WARE_LIST="${_url}/v093/collect/list//#/#/#/#";
    public static String STORE_UPLOAD="${_url}/v093/collect/collection/post";
    public static String STORE_LISTS_URL_V093="${_url}/v091/store/products/#/#/#";
    /**
     * Cache form of STORE_LISTS_URL_V093: its three # markers become ${userid}, ${startnum} and
     * ${rownum}.
     */
    public static String STORE_LISTS_URL_V093_CACHE="${_url}/v091/store/products/${userid}/${startnum}/${rownum}";
    /**
     * Mixes the global ${_userId} with ${productId}, which the caller must supply.
     */
    public static String GOODS_DETAIL_INFO = "${_url}/v091/store/products/${_userId}/${productId}";
    public static String UPLOAD_COLLECTION_INFO = "${_url}/v093/collect/collections/post/${type}/${_userId}/${goodId}";
    /**
     * Neither ${id} nor ${productId} is a registered global.
     */
    public static String IDENTITY_PRODUCT_INFO = "${_url}/v093/collect/collections/products/${id}/${productId}";
    public static String MY_HONOR_COUNT = "${_url}/v093/collect/collections/honor/#";

    /*点赞*/
    public static String SOCIAL_PRAISE_OK ="${_url}/v095/jaymebar/like";

    /**
     * Like SEND_TA_FLOWERS_URL_V093, begins with #, so the base address comes in as the first
     * getCompleteUrl argument rather than from ${_url}; SOCIAL_PRAISE_OK above is the ${_url} form
     * of the same path.
     */
    public static String SOCIAL_PRAISE_OK_2 ="#/v095/jaymebar/like";

    public static String SOCIAL_PRAISE_CANCEL ="${_url}/v095/jaymebar/cancellike";

    /**
     * The # form of SOCIAL_PRAISE_CANCEL, filled the same way as SOCIAL_PRAISE_OK_2.
     */
    public static String SOCIAL_PRAISE_CANCEL_2 ="#/v095/jaymebar/cancellike";

    //补签卡接口
    public static final String IS_AUTHORITY_REPAIR_SIGN = "${_url}/v095/repairSignCard/isAuthorityRepairSign/${_userId}";

    /**
     * Like IS_AUTHORITY_REPAIR_SIGN above, this is a constant variable, so reading it does not
     * initialize URLConstans and by itself does not run the static block that registers ${_url}.
     */
    public static final String DO_REPAIR_SIGN = "${_url}/v095/repairSignCard/sign";

    //PUSH接口 活动页面接口
    public static String APP_PUSH_GETIMAGE = "${_url}/v095/pushActivity";

    //订单提交接口
    public static final String ORDER_CREATE_URL_V09 = "${_url}/v09/store/createorder/${_orgName}";
    //检查修改地区权限接口
    public static final String CHECK_MODIFYAREA_AUTHORITY_V09 = "${_url}/v09/area/check_modifyarea_authority/${_orgName}/${_userId}";


    //友盟微信分享URL
    public static String UMENG_SHARE_SEND_URL = "http://share.example/jayme/together";
    /**
     * Fixed absolute address with no placeholders; it is the send address above with an app
     * segment appended.
     */
    public static String UMENG_SHARE_URL = "http://share.example/jayme/together/app";
}
