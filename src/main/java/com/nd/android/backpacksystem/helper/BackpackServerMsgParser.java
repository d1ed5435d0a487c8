/*
 * Turns a DaoException into a message a user can read. The server error code from ExtraErrorInfo
 * has its slashes replaced by underscores and is looked up by reflection as a field name of
 * R.string. Codes ending in _OUT_OF_SERVICE use the exception's own message instead. Codes with no
 * matching string give the unknown-error text plus the code, and showParsedMsgToast shows the
 * result while catching any failure.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;

import com.nd.android.backpacksystem.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.Field;

/**
 * 服务错误信息解析
 * 
 */
public final class BackpackServerMsgParser {
    private BackpackServerMsgParser(){}
    private static final String OUT_OF_SERVICE = "_OUT_OF_SERVICE";

    /** 
     * 弹出提示 
     */
    public static void showParsedMsgToast(Context context, DaoException e){
        // Any exception from parsing or from the toast is printed, not thrown.
        try{
            String msg = parse(context, e);
            ToastUtils.display(context, msg);
        }catch(Exception err){
            err.printStackTrace();
        }
    }

    /**
     * 解析异常报文
     * 
     * @param context
     * @param e
     * @return
     */
    public static String parse(Context context, DaoException e) {
        String msg;

        ExtraErrorInfo errInfo = e.getExtraErrorInfo();
        if (errInfo != null) {
            // For example, a code "X/Y" becomes "X_Y", which must match an R.string field name
            // exactly to find a resource.
            String msgCode = errInfo.getCode().replace('/', '_');
            
            // For example, "SVC_OUT_OF_SERVICE" ends with the suffix, so the server's message is
            // shown as it is.
            if (isOutOfService(msgCode)) {
            	msg = e.getMessage();
            } else {
            	int resId = getResId(msgCode, R.string.class);
            	// -1 means no R.string field with that name, so the code is added to the generic
            	// error text for the user.
            	if (resId == -1) {
            	    msg = context.getString(R.string.bp_unknown_error) + ":" + msgCode;
            	} else {
            	    msg = context.getResources().getString(resId);
            	    // A resource that is empty or only whitespace falls back to the request-failed
            	    // text.
            	    if (msg == null || msg.trim().length() == 0) {
            	        msg = context.getString(R.string.bp_request_failed);
            	    }
            	}
            }
        } else {
            msg = context.getString(R.string.bp_unknown_error);
        }
        return msg;
    }
    
    private static boolean isOutOfService(String msgCode) {
    	boolean outOfService = false;
    	if (msgCode != null) {
    		// Trimmed first, so a code with trailing spaces still matches the suffix.
    		msgCode = msgCode.trim();
    		if (msgCode.endsWith(OUT_OF_SERVICE)) {
    			outOfService = true;
    		}
    	}
    	return outOfService;
    }

    private static int getResId(String variableName, Class<?> c) {
        try {
            // R.string ids are static fields, so getInt reads them with a null instance; any
            // failure, such as a missing field, falls through to return -1.
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(null);
        } catch (Exception e) {
        }
        return -1;
    }
}
