/*
 * Keeps one externally supplied forum configuration in an enum singleton and answers user ID and
 * forum URL queries from it, returning 0 or a built-in URL while none is set.
 */
package com.nd.android.forum;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResource;

/**
 * 论坛模块配置管理类.
 */
public enum ForumConfigManager {
	/**
	 * 论坛模块配置管理实例.
	 */
	INSTANCE;
	
	private IForumConfig mConfigInterface;
	
	/**
	 *设置论坛模块配置实例. 
	 * 
	 * @param configInterface	外部实现的配置接口实例.
	 */
	public void setForumConfig(IForumConfig configInterface) {
		mConfigInterface = configInterface; 
		// Runs after the assignment so getForumUrl reads the new config; the URL is bound only
		// when this setter runs.
		ClientResource.bindGlobalArgument("ForumUrl", getForumUrl());
	}
	
	/**
	 * 获取当前用户ID.
	 *  
	 * @return	当前用户ID.
	 */
	public long getCurrentUid() {
		return null == mConfigInterface ? 0 : mConfigInterface.getCurrentUid();
	}
	
	/**
	 * 获取论坛访问URL.
	 *  
	 * @return	论坛URL.
	 */
	public String getForumUrl() {
		// An empty URL from the config also falls back to the default.
		return  null == mConfigInterface || TextUtils.isEmpty(mConfigInterface.getForumUrl())
					? "http://forum.service.example/v0.1/"
					: mConfigInterface.getForumUrl();
	}
}
