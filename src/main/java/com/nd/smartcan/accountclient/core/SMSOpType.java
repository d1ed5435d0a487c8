/*
 * SMS operation types, each carrying a fixed integer id from 0 to 6 that the constructor stores in
 * id.
 */
package com.nd.smartcan.accountclient.core;

/**
 * 短信操作类型
 */
public enum SMSOpType{
	/**
	 * 注册
	 */
	REGISTER(0),
	
	/**
	 * 重置密码
	 */
	RESETPWD(1),
	
	/**
	 * 设置、修改手机
	 */
	UPDATEMOBILE(2),
	
	/**
	 * 短信登录
	 */
	SMSLOGIN(3),
	
	/**
	 * 重置密码(安全问题验证)
	 */
	RESETPWDBYSECURITY(4),
	
	/**
	 * 验证新手机(用于修改手机号）
	 */
	VERIFYNEWMOBILE(5),
	
	/**
	 * 重置安全问题
	 */
	RESETSECURITY(6);
	
	public int id;
	
	private SMSOpType(final int sid){
		this.id = sid;
	}
}
