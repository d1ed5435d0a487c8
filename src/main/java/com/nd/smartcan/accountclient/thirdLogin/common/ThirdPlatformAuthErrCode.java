/*
 * Integer error codes for third-party authorization, kept as constants in a class that cannot be
 * instantiated. Zero means success. The values one to sixteen each name one failure: missing
 * parameters, listener, activity or context; an invalid key, secret or redirect URL; an
 * unsupported platform; absent login data or token; and platform-specific app, logout or
 * not-installed errors. The large mask constant stands apart from this sequence.
 */
package com.nd.smartcan.accountclient.thirdLogin.common;

/**
 * 错误码
 *
 */
public final class ThirdPlatformAuthErrCode {

	/**
	 * The private constructor leaves only the static constants usable.
	 */
	private ThirdPlatformAuthErrCode(){		
	}
	/**
	 * 成功
	 */
	public final static int CODE_SUCCESS= 0;
	
	/**
	 * 参数为空
	 */
	public final static int CODE_NO_PARAM= 1;
	
	/**
	 * 没有登陆监听器
	 */
	public final static int CODE_NO_LISTENER = 2;
	
	/**
	 * 非法activity
	 */
	public final static int CODE_INVALID_ACTIVITY = 3;	
	
	/**
	 * 非法AppKey
	 */
	public final static int CODE_INVALID_APP_KEY = 4;
	
	/**
	 * 非法重定向url
	 */
	public final static int CODE_INVALID_REDIRECT_URL = 5;
	
	/**
	 * 不支持的平台类型
	 */
	public final static int CODE_UNSUPPORTED_PLATFORM = 6;
	
	/**
	 * 新浪微博App错误
	 */
	public final static int CODE_SINA_WEIBO_APP_ERR = 7;
	
	/**
	 * 授权登陆信息为空
	 */
	public final static int CODE_LOGIN_INFO_NULL = 8;
	
	
	/**
	 * 登陆信息中access token为空
	 */
	public final static int CODE_LOGIN_INFO_NO_TOKEN = 9;
	
	/**
	 * 新浪微博登出失败
	 */
	public final static int CODE_SINA_WEIBO_LOGOUT_FAIL = 10;

	
	/**
	 * QQ平台App错误
	 */
	public final static int CODE_QQ_APP_ERR = 11;
	
	/**
	 * QQ登出失败
	 */
	public final static int CODE_QQ_LOGOUT_FAIL= 12;
	
	
	/**
	 * context为空
	 */
	public final static int CODE_CONTEXT_NULL = 13;
	
	
	/**
	 * 微信平台App错误
	 */
	public final static int CODE_WEIXIN_APP_ERR = 14;
	
	/**
	 * 非法的AppSecret
	 */
	public final static int CODE_INVALID_APP_SECRET = 15;
	
	
	/**
	 * 未安装客户端
	 */
	public final static int CODE_APP_NOT_INSTALLED = 16;
	
	
	
	
	/**
	 * 第三方平台标志
	 */
	public final static int CODE_OTHER_PLATFORM_MASK = 1000000;
	
	
}
