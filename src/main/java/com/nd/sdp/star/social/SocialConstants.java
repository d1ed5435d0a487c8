/*
 * Holds the shared names for the social component's framework events, the method names
 * receiveEvent matches, and the keys of their MapScriptable payloads. A lottery event carries log
 * id and business type keys. It is answered with EVENT_3RD_SYSTEM_CLAIM_RESULT, which carries the
 * claim result, the user id and, when the user levels up, a message flag. EVENT_FORCE_OFFLINE also
 * serves as its own method name.
 */
package com.nd.sdp.star.social;

/**
 * Desc: 社交组件事件常量类
 */
public class SocialConstants {

    //抽奖回调
    public static final String EVENT_LOTTERY_RESULT = "event_lottery_result";
    public static final String KEY_LOTTERY_LOG_ID = "key_lottery_log_id";
    public static final String METHOD_LOTTERY_RETURN = "method_lottery_return";
    public static final String KEY_BUSINESS_TYPE = "key_business_type";

    //评选系统
    public static final String ON_VOTING_VOTED_EVENT = "on_voting_voted_event";
    public static final String VOTED_RESULT_RETURN = "voted_result_return";
    public static final String METHOD_VOTE_RETURN = "method_vote_return";

    public static final String EVENT_3RD_SYSTEM_CLAIM_RESULT = "event_3rd_system_claim_result";
    public static final String KEY_CLAIM_RESULT = "key_claim_result";
    public static final String KEY_USER_ID = "key_user_id";
    public static final String KEY_IS_SHOW_CLAIM_RESULT_MSG = "key_is_show_claim_result_msg";
    public static final String EVENT_FORCE_OFFLINE = "im_force_offline";

    public static final String HANDLER_BADGET_CHANGE_EVENT = "handler_badget_change_event";

    public static final String EVENT_FRIEND_UPDATE = "event_send_open_tab_activity";

}
