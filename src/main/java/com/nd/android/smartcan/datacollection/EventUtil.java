/*
 * Builds JSON log entries for file-management errors and posts them through
 * DataCollection.methodTracing, also writing each one to the error log. The three e overloads all
 * end in the map version. The string overload wraps its message under "msg". The exception
 * overload gathers response header, status and body, the stack trace, and the request URL with
 * header names. The map version adds device details from getSysInfo and serializes the merged map.
 */
package com.nd.android.smartcan.datacollection;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class EventUtil
{
	private static final String TAG = "EventUtil";

	private static Map<String, Object> mSysInfo = null;
	
	public static final String TRACE_NAME = "appfactoryfile";

	/**
	 * 返回系统基本信息(单例)
	 * 
	 * @return
	 */
	public static Map<String, Object> getSysInfo(Context context) {
		// Fixed fields are filled only on the first call, and only if that call has a context;
		// later calls reuse the cached map.
		if (mSysInfo == null) {
			mSysInfo = new HashMap<String, Object>();
			if (context != null) {
				mSysInfo.put("appName", SystemInfoUtil.getAppName(context));
				mSysInfo.put("model", SystemInfoUtil.getModel());
				mSysInfo.put("deviceId", Tools.getPhoneIMEIorESN(context));
				mSysInfo.put("versionName", SystemInfoUtil.getVersionName(context));
				mSysInfo.put("versionCode", SystemInfoUtil.getVersionCode(context));
			}
		}
		// Language and IP are refreshed on every call, and network fields whenever a context is
		// given, overwriting values in the same cached map returned each time.
		mSysInfo.put("defaultLanguage", SystemInfoUtil.getDefaultLanguage());
		mSysInfo.put("ip", Tools.getHostIp());
		if (context != null) {
			mSysInfo.put("network", SystemInfoUtil.getNetworkTypeName(context));
			mSysInfo.put("isNetworkAvailable", Tools.isNetworkAvailable(context));
		}
		return mSysInfo;
	}

	/**
	 * resourceException 获取各种responseInfo
	 * @param e
	 */
	public static Map<String, Object> getResponseFormException(Exception e) {
		Map<String, Object> responseMap = new HashMap<String, Object>();

		// Returns an empty map unless e is a ResourceException; "header" is set only for a
		// PerformException cause with a response, and "body" only when extra error info exists.
		if (e != null && e instanceof ResourceException) {
			// 获取header
			if (e.getCause() != null && e.getCause() instanceof PerformException) {
				PerformException tmpE = (PerformException) e.getCause();
				if (tmpE.getResponse() != null) {
					responseMap.put("header", Arrays.asList(tmpE.getResponse().getAllHeaders()));
				}
			}

			// 获取body
			ExtraErrorInfo errorInfo = ((ResourceException) e).getExtraErrorInfo();
			if (errorInfo != null) {
				String body = errorInfo.getJson();
				responseMap.put("body", body);
			}
		}
		
		return responseMap;
	}


	/**
	 * 存入文件管理日志
	 * @param context
	 * @param eventName
	 * @param eventTitle
	 * @param map
	 */
	public static void e(Context context, String eventName, String eventTitle, Map<String, Object> map) {
		// A null map logs and posts nothing.
		if (map != null) {
			Map<String, Object> msgMap = new HashMap<String, Object>();
			// sysInfo is put first, so a "sysInfo" key in the caller's map replaces it.
			msgMap.put("sysInfo", getSysInfo(context));
			msgMap.putAll(map);
			// If serialization fails this is an empty string, which is still posted and logged.
			String msgJson = mapToJsonStr(msgMap);
			DataCollection.methodTracing(context, eventName, eventTitle, msgJson);
			Log.e(eventTitle, msgJson);
		}
		
	}

	/**
	 * 发生异常 存入文件管理日志
	 * 
	 * @param context
	 * @param eventName
	 * @param eventTitle
	 * @param map
	 * @param error
	 * @param clientResource
	 */
	public static void e(Context context, String eventName, String eventTitle, Map<String, Object> map, Exception error, ClientResource clientResource) {
		Map<String, Object> msgMap = new HashMap<String, Object>();

		// 异常Map
		if (error != null) {
			Map<String, Object> errorMap;
			// Only a ResourceException adds a "response" section; any other exception adds just
			// the stack trace under "error".
			if (error instanceof ResourceException) {
				errorMap = new HashMap<String, Object>();
				if (error.getCause() != null && error.getCause() instanceof PerformException) {
					PerformException tmpE = (PerformException) error.getCause();
					HttpResponse response = tmpE.getResponse();
					if (response != null) {
						errorMap.put("header", Arrays.asList(response.getAllHeaders()));
						errorMap.put("status", response.getStatusLine());
					}
				}
				// 获取body
				ExtraErrorInfo errorInfo = ((ResourceException) error).getExtraErrorInfo();
				if (errorInfo != null) {
					String body = errorInfo.getJson();
					errorMap.put("body", body);
				}
				msgMap.put("response", errorMap);
			}
			msgMap.put("error", Log.getStackTraceString(error));
		}
		// request Map
		if (clientResource != null) {
			Map<String, Object> requestMap = new HashMap<String, Object>();
			requestMap.put("url", clientResource.getURI());
			requestMap.put("headers", headerNames(clientResource.getHeader()));
			msgMap.put("request", requestMap);
		}
		// 其他Map
		if (map != null) {
			// Caller entries are added last, so they override "error", "response" or "request"
			// keys of the same name.
			msgMap.putAll(map);
		}

		// Log Map
		e(context, eventName, eventTitle, msgMap);
	}

	/**
	 * 
	 * @param context
	 * @param eventName
	 * @param eventTitle
	 * @param msg
	 */
	public static void e(Context context, String eventName, String eventTitle, String msg) {
		// A null msg is still stored under "msg" and logged.
		Map<String, Object> msgMap = new HashMap<String, Object>();
		msgMap.put("msg", msg);

		e(context, eventName, eventTitle, msgMap);
	}

	/**
	 * Keeps only the header names so header values are not written to the log.
	 * @param headers
	 * @return
	 */
	private static List<String> headerNames(List<Header> headers) {
		// A null header list gives null, which is stored as the request's "headers" value.
		if (headers == null) {
			return null;
		}
		List<String> names = new ArrayList<String>();
		for (Header header : headers) {
			names.add(header.getName());
		}
		return names;
	}

	/**
	 * @param msgMap
	 * @return
     */
	private static String mapToJsonStr(Map<String, Object> msgMap) {
		String msgJson = "";
		
		try {
			msgJson = Json2Std.getObectMapper().writeValueAsString(msgMap);
		} catch (JsonProcessingException e) {
			// The failure is only logged, and the caller receives the empty string set above.
			Log.e(TAG, e.getMessage());
		}
		
		return msgJson;
	}
}
