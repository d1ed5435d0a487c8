package com.nd.smartcan.accountclient.thirdLogin.userInterface;

/**
 * 第三方登陆参数
 *
 */
public interface IThirdLoginParam {

	/**
	 * 获取申请的AppKey
	 * @return
	 */
	public String getAppKey();
	
	/**
	 * 获取申请的AppSecret
	 * @return
	 */
	public String getAppSecret();
	
	/**
	 * 获取重定向的URL
	 * @return
	 */
	public String getRedirectURL();
	
	/**
	 * 获取授权能范围
	 * @return
	 */
	public String getScope();
	
	/**
	 * 得到平台类型
	 * @return
	 */
	public String getPlatformType();
	
	/**
	 * 获取额外参数
	 * @return
	 */
	public String getExtraInfo();
	
}
