/*
 * Serializable value holder for a MAC token: access and refresh tokens, MAC key, algorithm name,
 * expiry, and a separate current-time stamp. Every field starts null and changes only through its
 * plain setter; no method here checks expiry or validates values.
 */
package com.nd.smartcan.accountclient.core;

import java.util.Date;

/**
 * MAC令牌
 */
public final class MacToken implements java.io.Serializable{

	private static final long serialVersionUID = -7536578001020150468L;
	
	/**
	 * Dates are stored as the reference passed in, so later changes to that Date object show
	 * through here.
	 */
	private Date mExpireAt;
	
	private Date mCurrentTime ;

	private String mStrAccessToken;
	
	public String getAccessToken() {
		return mStrAccessToken;
	}

	public void setAccessToken(String strAccessToken) {
		this.mStrAccessToken = strAccessToken;
	}
	
	public Date getExpireAt() {
		return mExpireAt;
	}

	public void setExpireAt(Date expireAt) {
		this.mExpireAt = expireAt;
	}
	
	private String mStrRefreshToken;
	
	public String getRefreshToken() {
		return mStrRefreshToken;
	}

	public void setRefreshToken(String strRefreshToken) {
		this.mStrRefreshToken = strRefreshToken;
	}
	
	private String mStrMacKey;

	public String getMacKey() {
		return mStrMacKey;
	}

	public void setMacKey(String mStrMacKey) {
		this.mStrMacKey = mStrMacKey;
	}
	
	private String mStrMacAlgorithm;

	public String getMacAlgorithm() {
		return mStrMacAlgorithm;
	}

	public void setMacAlgorithm(String strMacAlgorithm) {
		this.mStrMacAlgorithm = strMacAlgorithm;
	}
	
	public Date getCurrentTime() {
		return mCurrentTime;
	}

	public void setCurrentTime(Date currentTime) {
		this.mCurrentTime = currentTime;
	}
}
