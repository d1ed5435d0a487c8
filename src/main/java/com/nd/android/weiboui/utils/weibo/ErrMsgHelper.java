/*
 * Turns a DaoException into a message for the user. A server code from ExtraErrorInfo has '/'
 * replaced by '_' and is looked up as a string resource name in the app's package. A match gives
 * that text. No match gives the default message with the raw code appended, except for the two
 * OUT_OF_SERVICE codes, which show the server's own message. Without ExtraErrorInfo, the status
 * code is checked against four connector statuses, and any other status keeps the default. The
 * public overloads supply weibo_unknown_err and true before reaching the private method.
 */
package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weiboui.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

public class ErrMsgHelper {
    /**
     * Kept in raw slash form because they are compared with the unconverted code, not with the
     * underscore form.
     */
    public static final String MBLOG_OUT_OF_SERVICE = "MBLOG/OUT_OF_SERVICE";
    public static final String INTERACTION_OUT_OF_SERVICE = "INTERACTION/OUT_OF_SERVICE";


    /**
     * 通过DaoException获取errCode, 若errCode中有slash, 会被替换为underline
     *
     * @param e
     * @return
     */
    public static String getDaoExceptionErrCode(DaoException e) {
        if (e != null && null != e.getExtraErrorInfo()) {
            String errCode = e.getExtraErrorInfo().getCode();
            if (!TextUtils.isEmpty(errCode)) {
                // For example, "MBLOG/USER_NOT_LOGIN" becomes "MBLOG_USER_NOT_LOGIN", the form
                // used by MicroblogErrDefine. A null exception, a missing ExtraErrorInfo or an
                // empty code gives "".
                return errCode.replace("/", "_");
            }
        }

        return "";
    }

    public static String getDaoExceptionErrMsg(Context ctx, DaoException e) {
        return getDaoExceptionErrMsg(ctx, e, R.string.weibo_unknown_err);
    }


    public static String getDaoExceptionErrMsg(Context ctx, DaoException e, int defaultMsgId) {
        return getDaoExceptionErrMsg(ctx, e, defaultMsgId, true);
    }

    public static String getDaoExceptionErrMsg(Context ctx, DaoException e, String defaultMsg) {
        return getDaoExceptionErrMsg(ctx, e, defaultMsg, true);
    }

    public static String getDaoExceptionErrMsg(Context ctx, DaoException e, int defaultMsgId, boolean needAppendCode) {
        // Without a context the default resource cannot be read, so the result is "" rather than a
        // default message.
        if (ctx == null) {
            return "";
        }

        String defaultMsg = ctx.getString(defaultMsgId);
        return getDaoExceptionErrMsg(ctx, e, defaultMsg, needAppendCode);
    }

    private static String getDaoExceptionErrMsg(Context ctx, DaoException e, String defaultMsg, boolean needAppendCode) {
        // A null exception returns the default message unchanged.
        if (ctx == null || e == null) {
            return defaultMsg;
        }

        String showMsg = defaultMsg;
        ExtraErrorInfo extraErrorInfo = e.getExtraErrorInfo();
        if (extraErrorInfo != null) {
            String errCode = extraErrorInfo.getCode();
            if (!TextUtils.isEmpty(errCode)) {
                // 把错误代码中的'/'替换为'_'
                String newErrCode = errCode.replace("/", "_");
                // For example, the code "MBLOG/USER_NOT_EXIST" looks up a string resource named
                // MBLOG_USER_NOT_EXIST, and 0 means there is none.
                int ret = getStrIdByName(ctx, newErrCode);
                if (ret == 0) {
                    //把没解析到的错误码作为补充信息，放在后面
                    if (!errCode.equals(MBLOG_OUT_OF_SERVICE) && !errCode.equals(INTERACTION_OUT_OF_SERVICE)) {
                        // For example, a default of "Unknown error" with the unmapped code
                        // "MBLOG/FOO" gives "Unknown error : MBLOG/FOO".
                        showMsg += " : " + errCode;
                    } else { // 直接使用原始提示信息
                        showMsg = extraErrorInfo.getMessage();
                    }
                } else {
                    showMsg = ctx.getString(ret);
                }
            }
        } else {
            //检测内部错误码
            int errorCode = e.getStatus().getCode();
            // Only these four statuses have their own text; any other status keeps defaultMsg.
            if (errorCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()) {
                showMsg = ctx.getString(R.string.waf_status_network_connection_failed);
            } else if (errorCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()) {
                showMsg = ctx.getString(R.string.waf_status_network_connection_timeout);
            } else if (errorCode == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
                showMsg = ctx.getString(R.string.waf_status_cancel_by_interceptor);
            } else if (errorCode == Status.CONNECTOR_ERROR_UNKNOWN.getCode()) {
                showMsg = ctx.getString(R.string.waf_status_unknown_error);
            }

        }
        return showMsg;
    }

    public static int getStrIdByName(Context ctx, String strName) {
        if (ctx == null || TextUtils.isEmpty(strName)) {
            return 0;
        }

        // getIdentifier returns 0 when no string resource has this name, which callers treat as
        // "not found".
        return ctx.getResources().getIdentifier(strName, "string", ctx.getPackageName());
    }

    /**
     * Each value equals its name in underscore form, matching both getDaoExceptionErrCode output
     * and the resource names looked up above.
     */
    public class MicroblogErrDefine {
        public static final String MBLOG_USER_NOT_LOGIN = "MBLOG_USER_NOT_LOGIN";
        public static final String MBLOG_USER_PUBLISH_DENIED = "MBLOG_USER_PUBLISH_DENIED";
        public static final String MBLOG_INVALID_ARGUMENT = "MBLOG_INVALID_ARGUMENT";
        public static final String ACT_CS_SESSION_NG = "ACT_CS_SESSION_NG";
        public static final String MBLOG_AUTH_INVALID_TOKEN = "MBLOG_AUTH_INVALID_TOKEN";
        public static final String MBLOG_COMMUNITY_UNAVAILABLE = "MBLOG_COMMUNITY_UNAVAILABLE";
        /**
         * This constant and MBLOG_KEYWORD_EXIST hold their own codes, distinct from other constants'
         * values, so comparisons can tell them apart.
         */
        public static final String MBLOG_CONTAIN_SENSITIVE_WORD = "MBLOG_CONTAIN_SENSITIVE_WORD";
        public static final String MBLOG_GET_MICROBLOG_INFO_FAILURE = "MBLOG_GET_MICROBLOG_INFO_FAILURE";
        public static final String MBLOG_KEYWORD_EXIST = "MBLOG_KEYWORD_EXIST";
        public static final String MBLOG_MICROBLOG_NOT_EXIST = "MBLOG_MICROBLOG_NOT_EXIST";
        public static final String MBLOG_MICROBLOG_STATUS_NOT_NORMAL = "MBLOG_MICROBLOG_STATUS_NOT_NORMAL";
        public static final String MBLOG_NOT_CURRENT_UID = "MBLOG_NOT_CURRENT_UID";
        public static final String MBLOG_SERVICE_NOT_EXIST = "MBLOG_SERVICE_NOT_EXIST";
        public static final String MBLOG_UNAUTH_ACCESS = "MBLOG_UNAUTH_ACCESS";
        public static final String MBLOG_UNAUTH_DEL = "MBLOG_UNAUTH_DEL";
        public static final String MBLOG_UNAUTH_VIEW = "MBLOG_UNAUTH_VIEW";
        public static final String MBLOG_UNIT_SQUARE_UNAVAILABLE = "MBLOG_UNIT_SQUARE_UNAVAILABLE";
        public static final String MBLOG_USER_ACCESS_DENIED = "MBLOG_USER_ACCESS_DENIED";
        public static final String MBLOG_USER_DEL_MICROBLOG = "MBLOG_USER_DEL_MICROBLOG";
        public static final String MBLOG_USER_FOLLOWED = "MBLOG_USER_FOLLOWED";
        public static final String MBLOG_USER_NOT_EXIST = "MBLOG_USER_NOT_EXIST";
        public static final String MBLOG_USER_NOT_FOLLOWED = "MBLOG_USER_NOT_FOLLOWED";
    }

    /**
     * Interaction codes in the same underscore form, for comparison with getDaoExceptionErrCode
     * output.
     */
    public class InteractionErrDefine {
        public static final String INTERACTION_AUTH_INVALID_TOKEN = "INTERACTION_AUTH_INVALID_TOKEN";
        public static final String INTERACTION_COMMENT_EXISTS = "INTERACTION_COMMENT_EXISTS";
        public static final String INTERACTION_COMMENT_NOT_FOUND = "INTERACTION_COMMENT_NOT_FOUND";
        public static final String INTERACTION_DELETE_COMMENT_PERMISSION_DENIED = "INTERACTION_DELETE_COMMENT_PERMISSION_DENIED";
        public static final String INTERACTION_INTERACTION_EXISTS = "INTERACTION_INTERACTION_EXISTS";
        public static final String INTERACTION_INTERACTION_NOT_FOUND = "INTERACTION_INTERACTION_NOT_FOUND";
        public static final String INTERACTION_INVALID_ARGUMENT = "INTERACTION_INVALID_ARGUMENT";
        public static final String INTERACTION_IRT_TYPE_NOT_SUPPORT = "INTERACTION_IRT_TYPE_NOT_SUPPORT";
        public static final String INTERACTION_MNG_INTERFACE_ACCESS_DENIED = "INTERACTION_MNG_INTERFACE_ACCESS_DENIED";
        public static final String INTERACTION_NOT_CURRENT_USER = "INTERACTION_NOT_CURRENT_USER";
        public static final String INTERACTION_REQUIRE_ARGUMENT = "INTERACTION_REQUIRE_ARGUMENT";
        public static final String INTERACTION_SENSITIVE_WORD_EXISTS = "INTERACTION_SENSITIVE_WORD_EXISTS";
        public static final String INTERACTION_SENSITIVE_WORDS = "INTERACTION_SENSITIVE_WORDS";
        public static final String INTERACTION_SERVICE_NOT_FOUND = "INTERACTION_SERVICE_NOT_FOUND";
        public static final String INTERACTION_USER_ACCESS_FORBIDDEN = "INTERACTION_USER_ACCESS_FORBIDDEN";
        public static final String INTERACTION_USER_NOT_LOGIN = "INTERACTION_USER_NOT_LOGIN";
        public static final String INTERACTION_USER_PUBLISH_FORBIDDEN = "INTERACTION_USER_PUBLISH_FORBIDDEN";
    }
}
