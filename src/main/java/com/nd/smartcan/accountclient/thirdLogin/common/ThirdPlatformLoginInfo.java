/*
 * Carries the result of a third-party authorization and exposes it read-only through
 * IThirdPlatformLoginInfo. Instances come only from the nested LoginInfoBuilder, whose build()
 * copies the builder's current values into a new object. Nothing is checked, so the user ID and
 * tokens may be null, and the expiry stays 0 unless setInvalidTime is called. The class is
 * Serializable, so a result can be passed or stored as serialized data.
 */
package com.nd.smartcan.accountclient.thirdLogin.common;

import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;

import java.io.Serializable;

/**
 * 第三方平台登陆信息
 *
 */
public final class ThirdPlatformLoginInfo implements IThirdPlatformLoginInfo,Serializable {

	private static final long serialVersionUID = -2731136783552100949L;
	
	/**
	 * AccessToken
	 */
	private String mStrAccessToken;
	
	/**
	 * AccessToken过期时间
	 */
	private long mlInvalidTime;
	
	/**
	 * 用户标识
	 */
	private String mStrUserID;
	
	/**
	 * 刷新的AccessToken
	 */
	private String mStrRefreshToken;
	
	
	/**
	 * Private, so LoginInfoBuilder.build() is the only way to create an instance.
	 */
	private ThirdPlatformLoginInfo(LoginInfoBuilder loginInfoBuilder){
		this.mStrUserID = loginInfoBuilder.mStrUserID;
		this.mStrAccessToken = loginInfoBuilder.mStrAccessToken;
		this.mlInvalidTime = loginInfoBuilder.mlInvalidTime;
		this.mStrRefreshToken = loginInfoBuilder.mStrRefreshToken;
	}
	
	/**
	 * 登陆信息Builder
	 *
	 */
	public static final class LoginInfoBuilder {
		/**
		 * AccessToken
		 */
		private String mStrAccessToken;
		
		/**
		 * AccessToken过期时间
		 */
		private long mlInvalidTime;
		
		/**
		 * 用户标识
		 */
		private String mStrUserID;
		
		/**
		 * 刷新的AccessToken
		 */
		private String mStrRefreshToken;
				
		public LoginInfoBuilder setUserID(String strUserID){
			this.mStrUserID = strUserID;
			return this;
		}
		
		public LoginInfoBuilder setAccessToken(String strAccessToken){
			this.mStrAccessToken = strAccessToken;
			return this;
		}
		
		/**
		 * The value is stored as given; its unit, and whether it is a point in time or a duration,
		 * are not read anywhere here.
		 */
		public LoginInfoBuilder setInvalidTime(long lInvalidTime){
			this.mlInvalidTime = lInvalidTime;
			return this;
		}
		
		public LoginInfoBuilder setRefreshToken(String strRefreshToken){
			this.mStrRefreshToken = strRefreshToken;
			return this;
		}
		public ThirdPlatformLoginInfo build(){	
			return new ThirdPlatformLoginInfo(this);
		}
		
	}

	@Override
	public String getUserID() {
		return this.mStrUserID;
	}

	@Override
	public String getAccessToken() {
		return this.mStrAccessToken;
	}

	@Override
	public long getInvalidTime() {
		return this.mlInvalidTime;
	}

	@Override
	public String getRefreshToken() {
		return this.mStrRefreshToken;
	}
	
}
