/*
 * Turns a DaoException into text for the user. The public overloads settle on a default text,
 * either from a string resource id or passed in directly, and all of them end in the private
 * String overload. That overload prefers the server error code from the extra error info. The
 * code, with "/" replaced by "_", is looked up as a string resource name in the app package. If a
 * resource is found, its text is used; otherwise the raw code is appended to the default. Without
 * extra error info, four network statuses map to fixed resources. The nested classes hold
 * error-code constants.
 */
package com.nd.android.weiboui.business;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weiboui.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 错误信息处理帮助类
 *
 */
public class ErrMsgHelper {

	/**
	 * 互动 错误码 定义
	 *
	 */
	public class InteractionErrDefine {
		/**
		 * Each value equals its constant's name, in the underscore form that
		 * getDaoExceptionErrCode returns, so that result can be compared against these directly.
		 */
		public static final String INTERACTION_INVALID_ARGUMENT = "INTERACTION_INVALID_ARGUMENT";
		public static final String INTERACTION_REQUIRE_ARGUMENT = "INTERACTION_REQUIRE_ARGUMENT";
		public static final String INTERACTION_SENSITIVE_WORDS = "INTERACTION_SENSITIVE_WORDS";
		public static final String INTERACTION_SENSITIVE_WORD_EXISTS = "INTERACTION_SENSITIVE_WORD_EXISTS";
		public static final String INTERACTION_COMMENT_EXISTS = "INTERACTION_COMMENT_EXISTS";
		public static final String INTERACTION_COMMENT_NOT_FOUND = "INTERACTION_COMMENT_NOT_FOUND";
		public static final String INTERACTION_NOT_CURRENT_USER = "INTERACTION_NOT_CURRENT_USER";
		public static final String INTERACTION_INTERACTION_EXISTS = "INTERACTION_INTERACTION_EXISTS";
		public static final String INTERACTION_INTERACTION_NOT_FOUND = "INTERACTION_INTERACTION_NOT_FOUND";
		public static final String INTERACTION_AUTH_INVALID_TOKEN = "INTERACTION_AUTH_INVALID_TOKEN";
		public static final String INTERACTION_USER_NOT_LOGIN = "INTERACTION_USER_NOT_LOGIN";
		public static final String INTERACTION_USER_ACCESS_FORBIDDEN = "INTERACTION_USER_ACCESS_FORBIDDEN";
		public static final String INTERACTION_SERVICE_NOT_FOUND = "INTERACTION_SERVICE_NOT_FOUND";
		public static final String INTERACTION_USER_PUBLISH_FORBIDDEN = "INTERACTION_USER_PUBLISH_FORBIDDEN"; //用户发布被禁止
		public static final String INTERACTION_DELETE_COMMENT_PERMISSION_DENIED = "INTERACTION_DELETE_COMMENT_PERMISSION_DENIED";  //无权限删除评论
		public static final String INTERACTION_MNG_INTERFACE_ACCESS_DENIED = "INTERACTION_MNG_INTERFACE_ACCESS_DENIED";
		public static final String INTERACTION_IRT_TYPE_NOT_SUPPORT = "INTERACTION_IRT_TYPE_NOT_SUPPORT";
	}

	/**
	 * 微博 错误码 定义
	 *
	 */
	public class MicroblogErrDefine {
        public static final String MBLOG_INVALID_ARGUMENT = "MBLOG_INVALID_ARGUMENT";
        public static final String MBLOG_KEYWORD_EXIST = "MBLOG_KEYWORD_EXIST";
        public static final String MBLOG_MICROBLOG_NOT_EXIST = "MBLOG_MICROBLOG_NOT_EXIST";
        public static final String MBLOG_USER_DEL_MICROBLOG = "MBLOG_USER_DEL_MICROBLOG";
        public static final String MBLOG_UNIT_SQUARE_UNAVAILABLE = "MBLOG_UNIT_SQUARE_UNAVAILABLE";
        public static final String ACT_CS_SESSION_NG = "ACT_CS_SESSION_NG";
        public static final String MBLOG_COMMUNITY_UNAVAILABLE = "MBLOG_COMMUNITY_UNAVAILABLE";
        public static final String MBLOG_GET_MICROBLOG_INFO_FAILURE = "MBLOG_GET_MICROBLOG_INFO_FAILURE";
        public static final String MBLOG_MICROBLOG_STATUS_NOT_NORMAL = "MBLOG_MICROBLOG_STATUS_NOT_NORMAL";
        public static final String MBLOG_CONTAIN_SENSITIVE_WORD = "MBLOG_CONTAIN_SENSITIVE_WORD";
        public static final String MBLOG_NOT_CURRENT_UID = "MBLOG_NOT_CURRENT_UID";
        public static final String MBLOG_USER_FOLLOWED = "MBLOG_USER_FOLLOWED";
        public static final String MBLOG_USER_NOT_FOLLOWED = "MBLOG_USER_NOT_FOLLOWED";
        public static final String MBLOG_USER_NOT_LOGIN = "MBLOG_USER_NOT_LOGIN";
        public static final String MBLOG_USER_ACCESS_DENIED = "MBLOG_USER_ACCESS_DENIED";
        public static final String MBLOG_USER_NOT_EXIST = "MBLOG_USER_NOT_EXIST";
        public static final String MBLOG_AUTH_INVALID_TOKEN = "MBLOG_AUTH_INVALID_TOKEN";
        public static final String MBLOG_SERVICE_NOT_EXIST = "MBLOG_SERVICE_NOT_EXIST";
        public static final String MBLOG_UNAUTH_ACCESS = "MBLOG_UNAUTH_ACCESS";
        public static final String MBLOG_UNAUTH_VIEW = "MBLOG_UNAUTH_VIEW";
        public static final String MBLOG_UNAUTH_DEL = "MBLOG_UNAUTH_DEL";
        public static final String MBLOG_USER_PUBLISH_DENIED = "MBLOG_USER_PUBLISH_DENIED"; //用户发布被禁止
	}
	
	
	
	/**
	 * 系统 错误码 统一定义在 DaoException.ExtraErrorInfo.getCode()
	 * @param exception
	 * @return
	 */
	public static String getDaoExceptionErrCode(DaoException exception){
		// Empty string is returned when the exception, its extra info, or its code is null or
		// empty.
		String retValue = "";
		if (null != exception && null != exception.getExtraErrorInfo()) {
			String code = exception.getExtraErrorInfo().getCode();

			if (!TextUtils.isEmpty(code)){
				// A code written as X/Y becomes X_Y, which is the same normalisation the message
				// lookup uses for resource names.
				retValue = code.replace("/", "_");
			}
		}
		return retValue;
	}
	
	/**
	 * 根据DaoException获取错误信息的字面
	 * @param context
	 * @param exception
	 * @return
	 */
	public static String getDaoExceptionErrMsg(Context context, DaoException exception){	
		// Falls back to the generic unknown-error resource as the default text.
		return getDaoExceptionErrMsg(context,exception, R.string.weibo_unknown_err,true);
	}
	
	/**
	 * 根据DaoException获取错误信息的字面
	 * @param context
	 * @param exception
	 * @param defaultStrId  默认字符串
	 * @return
	 */
	public static String getDaoExceptionErrMsg(Context context, DaoException exception,int defaultStrId){
		return getDaoExceptionErrMsg(context,exception, defaultStrId,true);
	}

	/**
	 * 根据DaoException获取错误信息的字面
	 * @param context
	 * @param exception
	 * @param defaultStr  默认字符串
	 * @return
	 */
	public static String getDaoExceptionErrMsg(Context context, DaoException exception,String defaultStr){
		// Goes straight to the private overload, since the default text needs no resource lookup.
		return getDaoExceptionErrMsg(context,exception, defaultStr,true);
	}
	
	/**
	 * 根据DaoException获取错误信息的字面
	 * @param context
	 * @param exception
	 * @param defaultStrId
	 * @param isReturnErrCode
	 * @return
	 */
	public static String getDaoExceptionErrMsg(Context context,DaoException exception, int defaultStrId, boolean isReturnErrCode) {
 
		// Without a context the default resource cannot be read, so an empty string is returned
		// instead of any default.
		if(null == context){
			return "";
		}

		// getString throws Resources.NotFoundException if defaultStrId is not a valid string
		// resource.
		String strDefault = context.getString(defaultStrId);
		return getDaoExceptionErrMsg(context,exception, strDefault,isReturnErrCode);
	}

	/**
	 * 根据DaoException获取错误信息的字面
	 * @param context
	 * @param exception
	 * @param defaultStr
	 * @param isReturnErrCode
	 * @return
	 */
	private static String getDaoExceptionErrMsg(Context context, DaoException exception, String defaultStr, boolean isReturnErrCode){
		// The default comes back unchanged when the context or exception is null.
		String retValue = defaultStr;

		//-------- 首先判断exception-------
		if(null == context || null == exception){
			return retValue;
		}

		//------- 然后判断是否有业务error--------
		ExtraErrorInfo extraErrorInfo = exception.getExtraErrorInfo();
		if(null != extraErrorInfo){
			String strErrorCodeName = extraErrorInfo.getCode();
			// An empty code leaves the default text untouched.
			if(!TextUtils.isEmpty(strErrorCodeName)){
				// Resource names cannot contain "/", so the code is normalised before the lookup.
				int stringId = getStrIdByName(context,strErrorCodeName.replace("/", "_"));
				if(0 == stringId){
					// The raw, unnormalised code is appended, so with default "Unknown error" and
					// an unmatched code X/Y the result is "Unknown error : X/Y".
					retValue += " : " + strErrorCodeName;
				}else{
					// A matching resource replaces the default entirely, with no code shown.
					retValue = context.getString(stringId);
				}
			}
		}

		//------- 再判断是否有网络连接error--------
		else{
			// This branch is reached only when there is no extra error info at all. Any status
			// other than the four compared below keeps the default text.
			int nStatus = exception.getStatus().getCode();
			if(nStatus == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()){
				retValue = context.getString(R.string.waf_status_network_connection_failed);
			}else if(nStatus == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()){
				retValue = context.getString(R.string.waf_status_network_connection_timeout);
			}else if(nStatus == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()){
				retValue = context.getString(R.string.waf_status_cancel_by_interceptor);
			}else if(nStatus == Status.CONNECTOR_ERROR_UNKNOWN.getCode()){
				retValue = context.getString(R.string.waf_status_unknown_error);
			}
		}

		return retValue;
	}

    /**
     * 根据名称获取字符串id
     * @param context
     * @param name
     * @return
     */
    public static int getStrIdByName(Context context, String name){
        // A null context or an empty name yields 0, the same value as "not found".
        if(null == context || TextUtils.isEmpty(name)){
            return 0;
        }

        // getIdentifier returns 0 when no string resource has that name, which is the value the
        // message lookup tests for.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
