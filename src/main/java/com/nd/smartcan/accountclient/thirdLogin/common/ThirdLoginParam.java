/*
 * Holds the settings for a third-party login request and exposes them through IThirdLoginParam.
 * Values are gathered on the mutable nested LoginParamBuilder through chained setters and copied
 * once into a new object. The object has no setters, so later builder changes do not reach
 * instances already built. Nothing is checked, so any getter returns null when its setter was
 * never called. The class is Serializable, so instances can be passed or stored as serialized
 * data.
 */
package com.nd.smartcan.accountclient.thirdLogin.common;

import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;

import java.io.Serializable;

/**
 * 第三方登陆参数
 *
 */
public final class ThirdLoginParam implements IThirdLoginParam,Serializable {

	/**
	 * Changing this ID, or changing the fields while keeping it, decides whether instances
	 * serialized earlier can still be read back.
	 */
	private static final long serialVersionUID = -7466650965135996852L;
	
	/**
	 * 申请的appkey
	 */
	private  String mstrAppKey;
	
	/**
	 * 申请的AppSecret
	 */
	private String mstrAppSecret;
	/**
	 * 申请的重定向URL
	 */
	private  String mstrRedirectURL;
	
	/**
	 * 授权登陆范围
	 */
	private  String mstrScope;
	
	/**
	 * 要登陆的平台
	 */
	private  String mstrThirdPlatFormType;

	/**
	 * 额外的参数
	 */
	private String mExtraInfo;
	
	/**
	 * Public, so passing a builder here directly has the same effect as calling build(). Every
	 * builder field is copied as it is.
	 */
	public ThirdLoginParam(LoginParamBuilder loginParamBuilder){
		this.mstrAppKey = loginParamBuilder.mstrAppKey;
		this.mstrRedirectURL = loginParamBuilder.mstrRedirectURL;
		this.mstrScope = loginParamBuilder.mstrScope;
		this.mstrThirdPlatFormType = loginParamBuilder.mstrThirdPlatFormType;
		this.mstrAppSecret = loginParamBuilder.mstrAppSecret;
		this.mExtraInfo = loginParamBuilder.mExtraInfo;
	}
	@Override
	public String getAppKey() {		
		return this.mstrAppKey;
	}

	@Override
	public String getRedirectURL() {		
		return this.mstrRedirectURL;
	}

	@Override
	public String getScope() {
		return this.mstrScope;
	}

	@Override
	public String getPlatformType() {		
		return this.mstrThirdPlatFormType;
	}
	
	@Override
	public String getAppSecret() {
		return this.mstrAppSecret;
	}
	
	@Override
	public String getExtraInfo() {
		return this.mExtraInfo;
	}
	
	/**
	 * 登陆参数Builder
	 *
	 */
	public static final class LoginParamBuilder{
		/**
		 * 申请的appkey
		 */
		private  String mstrAppKey;
		
		/**
		 * 申请的AppSecret
		 */
		private String mstrAppSecret;
		/**
		 * 申请的重定向URL
		 */
		private  String mstrRedirectURL;
		
		/**
		 * 授权登陆范围
		 */
		private  String mstrScope;
		
		/**
		 * 要登陆的平台
		 */
		private  String mstrThirdPlatFormType;
		
		/**
		 * 额外参数
		 */
		private String mExtraInfo;
		
		public LoginParamBuilder setAppKey(String strAppKey){
			this.mstrAppKey = strAppKey;
			return this;
		}
		
		public LoginParamBuilder setRedirectURL(String strRedirectURL){
			this.mstrRedirectURL = strRedirectURL;
			return this;
		}
		
		public LoginParamBuilder setScope(String strScope){
			this.mstrScope = strScope;
			return this;
		}
		public LoginParamBuilder setPlatFormType(String strPlatFormType){
			this.mstrThirdPlatFormType = strPlatFormType;
			return this;
		}
		
		public LoginParamBuilder setAppSecret(String strAppSecret){
			this.mstrAppSecret = strAppSecret;
			return this;
		}
		
		/**
		 * 设置额外参数
		 * @param extraInfo
		 * @return
		 */
		public LoginParamBuilder setExtraInfo(String extraInfo) {
			this.mExtraInfo = extraInfo;
			return this;
		}
		
		/**
		 * Each call makes a new instance from the builder's current values, so one builder can
		 * produce several variants in turn.
		 */
		public ThirdLoginParam build(){
			return new ThirdLoginParam(this);
		}
		
	}

	
}
