/*
 * String identifiers for three third-party platforms, used as a platform type value; the class
 * cannot be instantiated.
 */
package com.nd.smartcan.accountclient.thirdLogin.common;

/**
 * 第三方平台类型
 *
 */
public final class ThirdPlatformType {
	
	private ThirdPlatformType(){		
	}
	/**
	 * QQ平台
	 */
	public final static String PLATFORM_TYPE_QQ = "qq";

	/**
	 * 新浪微博平台
	 */
	public final static String PLATFORM_TYPE_SINA_WEIBO = "sinawb";
	
	/**
	 * 微信平台
	 */
	public final static String PLATFORM_TYPE_WEIXIN = "weixin";

}
