/*
 * Turns a DaoException from a server call into a message for the user, and can show that message
 * as a toast. The server error code has each '/' replaced with '_', and then one of two paths is
 * taken. If the code ends with "_OUT_OF_SERVICE", the exception's own message is shown. Otherwise
 * a string resource with the same name as the code is looked up by reflection on R.string, and a
 * generic "unknown error" text is used when there is no match.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;
import android.util.Log;

import com.nd.android.lottery.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.Field;

/**
 * 服务端返回的接口异常 包装处理类
 */
public class LotteryServerMsgParser {
	
	/**
	 * 服务端返回码是以这个结尾的就直接显示服务端的错误提示
	 */
	private static final String OUT_OF_SERVICE = "_OUT_OF_SERVICE"; 
	private DaoException mException;
	
	/**
	 * 服务器请求异常，服务端异常
	 * @param exception
	 */
	public LotteryServerMsgParser(DaoException exception) {
		this.mException = exception;
	}
	
	/**
	 * 如果有提示代码，要映射为本地的提示语句.
	 *
	 * @param context the context
	 */
	public void showMessageToast(Context context) {
		// Any failure while building or showing the message is caught and logged, so calling this
		// never throws.
		try {
			String msg = getMessage(context);
			Log.d("@@", "LotteryDaoExceptionWrapper.showMessageToast, msg=:"+msg);
			ToastUtils.display(context,  msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getMessage(Context context) {
		String msg;
		ExtraErrorInfo errorInfo = mException.getExtraErrorInfo();
		// Without extra error info there is no code to map, so the generic unknown-error text is
		// returned.
		if(errorInfo == null) {
			return context.getString(R.string.lot_unknown_error);
		}
		// Slashes are not valid in Java field names, so they are replaced with underscores. For
		// example, "LOT/OUT_OF_SERVICE" becomes "LOT_OUT_OF_SERVICE", which ends with the suffix
		// and so shows the server text.
		String msgCode = errorInfo.getCode().replace('/', '_');
		if (isOutOfService(msgCode)) {
			msg = mException.getMessage();
		} else {
			int resId = getResId(msgCode, R.string.class);	//从本地strings.xml取出错误代码
			if (resId == -1) {
				//没有找到相应的本地错误提示
				msg = context.getString(R.string.lot_unknown_error) + ":" + msgCode;
			} else {
				//显示本地提示
				msg = context.getResources().getString(resId);
				// An empty or blank localized string falls back to the generic request-failed
				// text.
				if(msg == null || msg.trim().length() == 0){
					msg = context.getString(R.string.lot_request_failed);
				}
			}
		}
		return msg;
	}

	private boolean isOutOfService(String msgCode) {
		if (msgCode != null && msgCode.trim().endsWith(OUT_OF_SERVICE)) {
			return true;
		}
		return false;
	}

	private int getResId(String variableName, Class<?> c) {
		try {
			// The field must be a static int on the class, which is why getInt is called with a
			// null target. Any failure, including a missing field, gives -1.
			Field idField = c.getDeclaredField(variableName);
			return idField.getInt(null);
		} catch (Exception e) {
			return -1;
		}
	}
}
