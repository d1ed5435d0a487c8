/*
 * Application class that runs the microblog setup after creation and answers both URL configs with
 * the online addresses and the current uid.
 */
package com.nd.android.weiboui;

import android.os.Handler;

import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.weibo.IMicroblogConfigInterface;
import com.nd.contentService.ContentService;
import com.nd.contentService.ContentServiceBaseUrl;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.SmartCanApp;

public class WeiboUIApplication extends SmartCanApp implements IMicroblogConfigInterface, ICmtIrtConfigInterface{

	@Override
	protected void beforeCreate() {
		
	}


	@Override
	protected void afterCreate() {
		// Passes itself as the context and as both config interfaces, so the getters below serve
		// the config managers.
		WeiboExtendConfig.initConfig(this, this, this);
		//初始化文件服务地址配置
		ContentService.instance.initDentry(ContentServiceBaseUrl.BASE_URL_OFFICIAL, new Handler(), SdkManager.sharedManager().getApp().getApplicationContext());
	}

	/**
	 * IMicroblogConfigInterface  接口实现
	 */
	@Override
	public long getCurrentUid() {
		// Returns 0 when no user is signed in, through GlobalSetting.getUid.
		return GlobalSetting.getUid();
	}


	@Override
	public String getCmtIrtUrl() {
		return WeiboExtendConfig.CMTIRT_URL;
	}

	@Override
	public String getMicroblogUrl() {
		return WeiboExtendConfig.MIRCROBLOG_URL;
	}
}
