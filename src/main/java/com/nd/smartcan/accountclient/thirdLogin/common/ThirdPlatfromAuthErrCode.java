/*
 * Integer result codes shared by the third-party login handlers, carried by ErrorParamException
 * and by listener failure callbacks. CODE_SUCCESS is 0, the value the factory and handlers test
 * for success. QQ SDK errors are reported as CODE_OTHER_PLATFORM_MASK plus the SDK code, so SDK
 * error 3 becomes 1000003, apart from the small local codes.
 */
package com.nd.smartcan.accountclient.thirdLogin.common;

/**
 * 第三方平台登录相关错误码对象
 *
 */
public final class ThirdPlatfromAuthErrCode {

	/**
	 * Private so the class only holds constants.
	 */
	private ThirdPlatfromAuthErrCode() {
	}

	/**请求成功*/
	public static final int CODE_SUCCESS = 0;

	/**调用方没有传入参数*/
	public static final int CODE_NO_PARAM = 1;

	/**没有传入可用LoginListener*/
	public static final int CODE_NO_LISTENER = 2;

	/**非法的Activity对象*/
	public static final int CODE_INVALID_ACTIVITY = 3;

	/**非法的appkey*/
    public static final int CODE_INVALID_APPKEY = 4;

	/**非法的redirect url*/
    public static final int CODE_INVALID_REDIRECT_URL = 5;

    /**不支持的平台*/
    public static final int CODE_UNSUPPORTED_PLATFORM = 6;

    /**SINA WEIBO应用错误*/
    public static final int CODE_SINA_WEIBO_APP_ERR = 7;

    /**LoginInfo对象为空*/
    public static final int CODE_LOGIN_INFO_NULL = 8;

    /**LoginInfo对象中没有Access Token信息*/
    public static final int CODE_LOGIN_INFO_NO_TOKEN = 9;

    /**退出SINA WeiBo，但是未登录*/
    public static final int CODE_SINA_WEIBO_LOGOUT_FAIL = 10;

    /**QQ token获取错误*/
    public static final int CODE_QQ_APP_ERR = 11;

    /**QQ退出异常*/
    public static final int CODE_QQ_LOGOUT_FAIL = 12;

    /**Context对象为空*/
    public static final int CODE_CONTEXT_NULL = 13;

    /**第三方平台code码的起始数值*/
    public static final int CODE_OTHER_PLATFORM_MASK = 1000000;

}
