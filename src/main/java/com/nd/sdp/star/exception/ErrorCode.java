/*
 * Maps string error codes from the app, the account SDK, the store and the sign-in services to
 * enum constants, each with an optional display text. A static block fills a lookup map from every
 * constant's code once, when the class is initialized, and contains and parse then answer lookups
 * against that map. Many SDK constants have a null description, so callers that show the text must
 * handle null.
 */
package com.nd.sdp.star.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码
 */
public enum ErrorCode {
    //------APP端定义的错误码-------------------------START
    APP_NO_NETWORK("APP/NO_NETWORK", "无网络连接"),// 无网络
    APP_CODE_NOT_DEFINED("APP/CODE_NOT_DEFINED", "http状态码=506的未定义异常"),// 未定义的状态码异常
    //------APP端定义的错误码-------------------------END

    //------SDK端错误码-------------------------START

    UC_NONE_CODE("UC/NONE_CODE", null),                              // 无匹配错误码
    /**
     * Every constant from here to UC_PHONE_NUMBER_FORMAT_INVALID passes null as its description,
     * so getDescription returns null for them.
     */
    UC_SMS_SEND_FAILURE("UC/SMS_SEND_FAILURE", null),                // 短信发送失败
    UC_PHONE_HAS_REGISTER("UC/PHONE_HAS_REGISTER", null),            // 手机号码已经注册
    UC_SMS_EXPIRED("UC/SMS_EXPIRED", null),                          // 验证码超过有效期
    UC_SMS_INVALID("UC/SMS_INVALID", null),                          // 无效验证码，不匹配
    UC_ACCOUNT_NOT_EXIST("UC/ACCOUNT_NOT_EXIST", null),              // 用户账号不存在
    UC_PASSWORD_NOT_CORRECT("UC/PASSWORD_NOT_CORRECT", null),        // 密码不正确
    UC_NONCE_INVALID("UC/NONCE_INVALID", null),                      // 消息摘要认证nonce无效
    UC_AUTH_INVALID_TOKEN("UC/AUTH_INVALID_TOKEN", null),            // 无效的token
    UC_AUTH_TOKEN_EXPIRED("UC/AUTH_TOKEN_EXPIRED", null),            // token过期
    UC_AUTH_INVALID_TIMESTAMP("UC/AUTH_INVALID_TIMESTAMP", null),    // 请求时间戳已经过有效期
    UC_MAC_SIGN_INVALID("UC/MAC_SIGN_INVALID", null),                // 消息摘要认证时sign无效
    UC_PASSWORD_INVALID("UC/PASSWORD_INVALID", null),                // 无效密码
    UC_REQUIRE_ARGUMENT("UC/REQUIRE_ARGUMENT", null),                // 缺少必填参数
    UC_INVALID_ARGUMENT("UC/INVALID_ARGUMENT", null),                // 参数不合法
    UC_USER_NOT_EXIST("UC/USER_NOT_EXIST", null),                    // 该用户不存在
    UC_SMS_TYPE_INVALID("UC/SMS_TYPE_INVALID", null),                // 短信类型无效
    UC_ORG_NOT_EXIST("UC/ORG_NOT_EXIST", null),                      // 组织不存在
    UC_PHONE_NUMBER_FORMAT_INVALID("UC/PHONE_NUMBER_FORMAT_INVALID", null), // 手机号码格式不正确
    /**
     * Within the SDK group, only this constant and the next one carry a display text.
     */
    UC_SMS_OVER_SUM("UC/SMS_OVER_SUM", "发送次数超出上限，每个手机号码一天内最多只允许发送15条短信"),          // 超过短信最多发送最大次数
    UC_SMS_OVER_FREQUENT("UC/SMS_OVER_FREQUENT", "发送太频繁, 每个手机1分钟内只能发送1条短信"),                                // 发送太频繁
    //------SDK端错误码-------------------------END

    //------星+SDP端的错误码-------------------------START

    STORE_OUT_OF_STOCK("STORE/OUT OF STOCK","商品库存不足"),                // 商品库存不足
    STORE_ADD_ADDRESS_FAILED("STORE/ADD_ADDRESS_FAILED","增加收货地址失败 userid+e.getMessage()"),// 增加收货地址失败
    STORE_ORDER_CANNOT_PAY("STORE/ORDER_CANNOT_PAY","该订单状态为不能支付"),               // 该订单状态为不能支付
    STORE_CANNOT_ORDER_GOOD("STORE/CANNOT_ORDER_GOOD","当前用户不能购买此商品，未到达购买等级或其他条件"),              // 当前用户不能购买此商品
    STORE_GOOD_CANNOT_BUY("STORE/GOOD_CANNOT_BUY","该商品需达到xxx级才可购买，请努力升级吧！"),                     // 该商品不能购买，需要达到某等级才可以

    //------星+SDP端的错误码-------------------------END

    //------签到 及其他SDP端错误码---------------------START
    TASK_SIGN_USER_MONTH_CUM("TASK/SIGN_USER_MONTH_CUM", "用户本月累计天数不满足领取条件"),// 用户本月累计天数不满足领取条件
    TASK_SIGN_GOT_MONTH_AWARD("TASK/SIGN_GOT_MONTH_AWARD", "用户本月已获取该奖励"),// 用户本月已获取该奖励
    TASK_SIGN_GETTING_AWARD("TASK/SIGN_GETTING_AWARD", "奖励领取中，请不要重复尝试"),// 奖励领取中，请不要重复尝试
    TASK_SIGN_NOT_FIND_AWARD("TASK/SIGN_NOT_FIND_AWARD", "找不到对应的奖励配置"),// 找不到对应的奖励配置
    TASK_SIGN_ROLLBACK_PACKAGE_FAILED("TASK/SIGN_ROLLBACK_PACKAGE_FAILED", "回滚签到礼包奖励数据失败"),// 回滚签到礼包奖励数据失败
    TASK_SIGN_GET_PACKAGE_FAILED("TASK/SIGN_GET_PACKAGE_FAILED", "领取签到礼包奖励失败"),// 领取签到礼包奖励失败
    TASK_SIGN_DONT_RETRY_SIGN("TASK/SIGN_DONT_RETRY_SIGN", "签到中，请不要重复尝试"),// 签到中，请不要重复尝试
    TASK_SIGN_SIGNING_DONT_RETRY("TASK/SIGN_SIGNING_DONT_RETRY", "正在签到，请不要重复尝试"),// 正在签到，请不要重复尝试
    TASK_SIGN_TODAY_SIGNED("TASK/SIGN_TODAY_SIGNED", "今天你已经签到过了"),// 今天你已经签到过了
    TASK_SIGN_ROLLBACK_GOT_AWARD_FAILED("TASK/SIGN_ROLLBACK_GOT_AWARD_FAILED", "回滚领取签到行为奖励失败"),// 回滚领取签到行为奖励失败
    TASK_SIGN_GET_AWARD_FAILED("TASK/SIGN_GET_AWARD_FAILED", "领取签到行为奖励失败！"),// 领取签到行为奖励失败！

    STARAPP_SUBUSER_SENSITIVE("STARAPP/SUBUSER_SENSITIVE","含有敏感词 + nick.trim() + 请使用其他昵称");// 含有敏感词
    //------签到 及其他SDP端错误码---------------------END

    private String mDescription;
    /**
     * The code string is the lookup key used by contains and parse, not the constant's name.
     */
    private String mCode;
    /**
     * Written only in the static block below and only read afterwards.
     */
    private static final Map<String, ErrorCode> codeMap = new HashMap<>();

    static {
        // Enum constants are created before this block runs, so values() is complete here; an enum
        // constructor may not use this static map, which is why it is filled here.
        for (ErrorCode e : ErrorCode.values()) {
            // put replaces an earlier entry, so if two constants shared a code, the one declared
            // later would win.
            codeMap.put(e.getCode(), e);
        }
    }

    /**
     * Enum constructors are implicitly private; dest becomes the description and may be null.
     */
    private ErrorCode(String code, String dest) {
        mCode = code;
        mDescription = dest;
    }

    public String getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * True only for an exact, case-sensitive code, e.g. "UC/SMS_EXPIRED"; "uc/sms_expired" and
     * null both give false.
     */
    public static boolean contains(String code) {
        return codeMap.containsKey(code);
    }

    /**
     * Returns null for an unknown or null code instead of throwing; e.g. parse("APP/NO_NETWORK")
     * gives APP_NO_NETWORK, while parse("APP_NO_NETWORK") gives null because the lookup uses
     * codes.
     */
    public static ErrorCode parse(final String code) {
        return codeMap.get(code);
    }
}
