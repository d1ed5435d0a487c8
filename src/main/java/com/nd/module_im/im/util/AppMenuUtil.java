/*
 * Static helpers for app menu entries: they fill placeholders in cmp route URLs, open a URL, and
 * convert an AppMenuList to and from the JSON string that AppMenuManager stores. Jackson does the
 * conversions in both directions, and failures are caught and logged rather than thrown.
 */
package com.nd.module_im.im.util;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.activity.WebViewActivity;
import com.nd.module_im.im.bean.AppMenuList;

import java.io.StringWriter;

public class AppMenuUtil {

	static final String csSelfNickName = "{selfNickname}";
	static final String csPeerUid = "{peerUid}";
	static final String csPeerNickname = "{peerNickname}";

	static final String csGid = "{gid}";
	static final String csGName = "{gName}";
	static final String csConversationId = "{conversationId}";
	static final String csConvId = "{convid}";

	/**
	 * 替换音视频cmp路由协议参数
	 * @param baseUrl	原url
	 * @param selfNickName	本人昵称
	 * @param peerUid	对方uid
	 * @param peerNickname	对方昵称
	 * @return	替换参数之后的url
	 */
	public static String replaceCmpVedioParam(String baseUrl,String selfNickName,String peerUid,String peerNickname){
		String result;
		// String.replace swaps every occurrence of the placeholder, not only the first; a null
		// value argument throws NullPointerException.
		result = baseUrl.replace(csSelfNickName,selfNickName);
		result = result.replace(csPeerUid,peerUid);
		result = result.replace(csPeerNickname, peerNickname);
		return result;
	}

	/**
	 * 替换协同cmp路由协议参数
	 * @param baseUrl	原url
	 * @param gid		群ID
	 * @param gName		群名称
	 * @param conversationId 会话ID
	 * @return	替换参数之后的url
	 */
	public static String replaceCmpCooprParam(String baseUrl,String gid,String gName,String conversationId){
		String result;
		result = baseUrl.replace(csGid,gid);
		result = result.replace(csGName,gName);
		result = result.replace(csConversationId, conversationId);
		// The conversation ID fills both the {conversationId} and the {convid} placeholders.
		result = result.replace(csConvId,conversationId);
		return result;
	}


	/**
	 * 跳转URL
	 * @param context 上下文
	 * @param url URL
	 */
	public static void gotoUrl(Context context,String url) {
		// CommonUtils gets the first chance at the URL; when it reports the URL as handled,
		// nothing else runs.
		if(CommonUtils.handleUrlEventAndCMP(context,url)){
			return;
		}

		// Only http and https URLs open in the web view; for any other scheme the user sees a
		// toast instead.
		if(url.startsWith("http://") || url.startsWith("https://")){
			WebViewActivity.open(context,url, null);
		}
		else {
			ToastUtils.display(context,"unsupport url");
		}
	}


	/**
	 * 转换函数，把应用菜单列表转换为String
	 * @param appMenuList 菜单列表
	 * @return string
	 */
	public static String AppMenuList2String(AppMenuList appMenuList) {
		ObjectMapper mapper = new ObjectMapper();
		StringWriter stringWriter = new StringWriter();
		try {
			mapper.writeValue(stringWriter, appMenuList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When serialization fails, this returns whatever the writer holds instead of throwing.
		return stringWriter.toString();
	}

	/**
	 * 转换函数，把String转换为AppMenu列表
	 * @param json json已String格式传入
	 * @return 菜单列表，解析失败时为null
	 */
	public static AppMenuList String2AppMenuList(String json) {
		ObjectMapper mapper = new ObjectMapper();
		AppMenuList appMenuList = null;
		try {
			// A null or malformed string raises an exception, which is caught so that null is
			// returned; AppMenuManager treats null as having no saved list.
			appMenuList = mapper.readValue(json, AppMenuList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appMenuList;
	}

}
