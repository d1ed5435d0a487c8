/*
 * Integer flags that tell login (1) from logout (2); the class cannot be instantiated.
 */
package com.nd.smartcan.accountclient.thirdLogin.common;

/**
 * 操作标志
 * 
 *
 */
public final class ThirdPlatformOperateFlag {

	private ThirdPlatformOperateFlag(){		
	}
	
	/**
	 * 登陆标志
	 */
	public static final int FLAG_LOGIN = 1;
	
	/**
	 * 登出标志
	 */
	public static final int FLAG_LOGOUT = 2;
}
