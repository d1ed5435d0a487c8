/*
 * Turns a DaoException into a message for the user, taken from string resources. The public
 * getDaoExceptionErrMsg supplies the generic failure text as the default. The private overloads
 * replace it with a server message, a resource named after the error code, or a network-status
 * text. getStrIdByName does the resource lookup by name.
 */
package com.nd.schoollife.bussiness;

import com.nd.schoollife.R;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

public class ErrMsgHelper {

	/**
	 * 获取出错后的提示信息
	 * 
	 * @param context Context
	 * @param e 出错异常
	 * @return 出错信息
	 */
	public static String getDaoExceptionErrMsg(Context context, DaoException e) {
		int idErrCommon = R.string.forum_common_fail;
		return getDaoExceptionErrMsg(context, e, idErrCommon);

	}

	/**
	 * 获取出错码，其中的"/"替换为"_"，无出错码时返回空串
	 * 
	 * @param e 出错异常
	 * @return 出错码
	 */
	public static String getDaoExceptionErrCode(DaoException e) {
		// Returns an empty string when the exception, its extra info or its code is missing; for
		// example, the code A/B becomes A_B.
		String errCode = "";
		if (null != e && null != e.getExtraErrorInfo()) {
			ExtraErrorInfo info = e.getExtraErrorInfo();
			errCode = info.getCode();
			if (!TextUtils.isEmpty(errCode)) {
				errCode = errCode.replace("/", "_");
			} else {
				errCode = "";
			}
		}
		return errCode;
	}

	private static String getDaoExceptionErrMsg(Context context, DaoException e, int idErrCommon) {
		// Without a context no resource can be read, so an empty string is returned.
		if(null == context){
			return "";
		}

		String msg = getDaoExceptionErrMsg(context, e, context.getString(idErrCommon));
		return msg;
	}

	private static String getDaoExceptionErrMsg(Context context,
			DaoException e, String msg) {
		if (null != e) {
			ExtraErrorInfo extinfo = e.getExtraErrorInfo();
			String strCommonErr = context.getString(R.string.forum_unknow_err);
			if (null != extinfo) {
				String strwafCode = extinfo.getCode();
				// For this code the server's message is shown as is. Any other nonempty code maps
				// to a string resource named with slashes replaced by underscores. An unknown code
				// yields the unknown-error text followed by the raw code.
				if("FORUM/OUT_OF_SERVICE".equals(strwafCode)){
					msg = extinfo.getMessage();
				}else if(!TextUtils.isEmpty(strwafCode)){
					int id = getStrIdByName(context, strwafCode.replace("/", "_"));
					if(id == 0){
						msg = strCommonErr + strwafCode;
					}else{
						msg = context.getString(id);
					}
				}
			} else {
				// Without extra info, only these four status codes get specific text; any other
				// status, or a null exception, keeps the default message.
				int code = e.getStatus().getCode();
				if (code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()) {
					msg = context.getString(R.string.waf_status_network_connection_failed);
				} else if (code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()) {
					msg = context.getString(R.string.waf_status_network_connection_timeout);
				} else if (code == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
					msg = context.getString(R.string.waf_status_cancel_by_interceptor);
				} else if (code == Status.CONNECTOR_ERROR_UNKNOWN.getCode()) {
					msg = context.getString(R.string.waf_status_unknown_error);
				} 
			}
		}
		
		return msg;
	}
	

	/**
	 * 根据资源名称获得其在局部资源中对应的id
	 */
	public static int getStrIdByName(Context context, String name) {
		// getIdentifier also returns 0 when no string resource has that name, so 0 means "not
		// found" to every caller.
		if(null == context || TextUtils.isEmpty(name)){
			return 0;
		}
		 return context.getResources().getIdentifier(name,"string", context.getPackageName());  
	}
}
