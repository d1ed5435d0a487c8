/*
 * Holds what a login call returns: user ID, access and refresh tokens, MAC key and algorithm,
 * expiry time and server time, plus an AccountException slot for a failed call. The nested
 * LoginResultConverter builds an instance from a flat JSON object by matching known field names
 * and filling the fields directly; unknown fields are skipped and missing ones keep their
 * defaults, null or 0 for the user ID. The converter never sets the exception, which is set only
 * through setException.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.IJsonConverter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 登录结果类
 * 
 *   	      
 */
public final class LoginResult {
	private static final String TAG = "LoginResult";

	/********************Login调用返回的结果*************************/

	/**
	 * 会话过期时间
	 */
	private Date    mExpireAt;

	private String  mStrAccessToken;

	private String  mStrMacKey;

	private String  mStrMacAlgorithm;

    /**
     * 服务器时间
     */
    private Date    mServerTime;

	private String  mStrRefreshToken;
	
	/**
     * 用户ID
     */
	private long mlUid;
	
	/**
	 * UC调用异常信息
	 */
	private AccountException			mException;

    /**
     * 获得UC异常信息
     * @return  UC异常信息
     */
	public AccountException getException() {
		return mException;
	}

    /**
     * 设置UC异常信息
     * @param mException 异常信息
     */
	public void setException(AccountException mException) {
		this.mException = mException;
	}

	/**
	 * 获得用户ID
	 * @return  用户ID
	 */
	public long getUid() {
		return mlUid;
	}

    /**
     * 设置用户ID
     * @param mlUid 用户ID
     */
	public void setUid(long mlUid) {
		this.mlUid = mlUid;
	}

    public String getAccessToken() {
        return mStrAccessToken;
    }

	public void setAccessToken(String strAccessToken) {
		this.mStrAccessToken = strAccessToken;
	}
	
	public Date getExpireAt() {
	    return this.mExpireAt;
	}
	
	public void setExpireAt(Date mExpireAt) {
	    this.mExpireAt = mExpireAt;
	}
	
    public String getRefreshToken() {
        return mStrRefreshToken;
    }

	public void setRefreshToken(String strRefreshToken) {
	    this.mStrRefreshToken = strRefreshToken;
	}

	public String getMacKey() {
		return mStrMacKey;
	}

	public void setMacKey(String strMacKey) {
		this.mStrMacKey = strMacKey;
	}
	
	public String getMacAlgorithm() {
		return mStrMacAlgorithm;
	}

	public void setMacAlgorithm(String strMacAlgorithm) {
		this.mStrMacAlgorithm = strMacAlgorithm;
	}

	/**
	 * return the mServerTime
	 */
	public Date getServerTime() {
			return mServerTime;
	}
	/**
	 * @param mServerTime the mServerTime to set
	 */
	public void setServerTime(Date mServerTime) {
			this.mServerTime = mServerTime;
	}

	
	public static final class LoginResultConverter implements IJsonConverter
	{

		@Override
		public String toJson(Object obj) {
			return null;
		}

		@Override
		public Object toObject(String strJson) {
			
			// Null or empty input returns null before any parser is created, as does a top-level
			// token other than an object start.
			if(null == strJson || strJson.isEmpty())
				return null;
			
			
			JsonFactory objFactory = new JsonFactory();
			
			try {
				JsonParser jp = objFactory.createJsonParser(strJson);
				if(jp.nextToken()!=JsonToken.START_OBJECT){
					jp.close();
					return null;
				}
				
				
				LoginResult result = new LoginResult();
				// The loop relies on alternating tokens: after reading a field name, one nextToken
				// moves onto its value, and the next loop step moves to the following field name
				// or the closing brace.
				while (jp.nextToken()!=JsonToken.END_OBJECT){
					String fieldname =jp.getCurrentName();
					jp.nextToken();
					if(fieldname.equals("user_id")){
						result.mlUid = jp.getLongValue();
					}else if(fieldname.equals("access_token")){
						result.mStrAccessToken= jp.getText();
					}else if(fieldname.equals("expires_at")){
						// expires_at and server_time use the same pattern: date, a literal T, time
						// with milliseconds, then a numeric zone offset such as +0800; a value
						// that does not match throws ParseException, which drops the whole result.
						SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
						result.mExpireAt=df.parse(jp.getText());
					} else if(fieldname.equals("refresh_token")) {
					    result.mStrRefreshToken=jp.getText();
                    }else if(fieldname.equals("mac_key")){
						result.mStrMacKey= jp.getText();
					}else if(fieldname.equals("mac_algorithm")){
						result.mStrMacAlgorithm = jp.getText();
					}else if(fieldname.equals("server_time")){
						SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
						result.mServerTime=df.parse(jp.getText());
					}
				}
				jp.close();
				// Returned even when the object held none of the known fields, in which case every
				// field keeps its default.
				return result;
			} catch (JsonParseException e) {
				Logger.w(TAG,e.getMessage());
			} catch (IOException e) {
				Logger.w(TAG,e.getMessage());
			} catch (ParseException e) {
				Logger.w(TAG,e.getMessage());
			}
			// Reached only after a logged JSON, I/O or date error, so callers see null rather than
			// a partly filled result.
			return null;
		}
		 
	}
	

}
