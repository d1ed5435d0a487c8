/*
 * Signs a user in and out of Sina Weibo for the third-party login interface. doAuth checks the
 * parameters, builds one SsoHandler around a cached WeiboAuth, and starts authorization. The host
 * must pass its activity result to authorizeCallBack so the SDK can reach AuthListener, which
 * stores the token and login info and notifies the listener. getUserInfoAfterAuth uses the stored
 * token to fetch a nickname once. Async and sync logout send the given token, and doLogoutWithJson
 * reads the reply and clears the signed-in flag on success. Callbacks pass 1 as the second
 * argument on the login path and 2 on the logout path.
 */
package com.nd.smartcan.accountclient.thirdLogin.internal.interfaceImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.accountclient.thirdLogin.common.ErrorParamException;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.thirdLogin.internal.sinaAPI.LogoutAPI;
import com.nd.smartcan.accountclient.thirdLogin.internal.sinaAPI.UsersAPI;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformAuthBase;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginListener;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformUserInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class SinaWeiboLoginAuth implements IThirdPlatformAuthBase {

	private static final String TAG = "SinaWeiboLoginAuth";
	private IThirdLoginParam mParam = null;
	
	private SsoHandler mSsoHandler = null;
	
	private WeiboAuth mWeiboAuth = null;
	/**
	 * Set to true only by AuthListener after it gets a valid token. A confirmed logout or recycle
	 * clears it, and getUserInfoAfterAuth returns nothing while it is false.
	 */
	private boolean mbAuthed = false;
	private IThirdPlatformLoginInfo mILoginInfo = null;
	private IThirdPlatformUserInfo mIUserInfo = null;
	/**
	 * Each doAuth and doLogout call replaces this listener, so every callback goes to the listener
	 * given most recently.
	 */
	private IThirdPlatformLoginListener mListener = null;
	private Oauth2AccessToken mAccessToken = null;
	
	private static final String KEY_LOGOUT_RESULT = "result";
	private static final String LOGOUT_RESULT_TRUE = "true";
	
	public SinaWeiboLoginAuth(IThirdLoginParam param){
		mParam = param;
	}
	
	/**
	 * 检验第三方登录所需参数
	 * @return 0 表示参数有效
	 */
	public static int checkParam(IThirdLoginParam param){
		// Returns 1 for a null param, 4 for an empty app key and 5 for an empty redirect URL. The
		// checks run in that order, so the first failure decides the code.
		int iRet = 0;
		do{
			if(param == null){
				iRet = 1;
				break;
			}
			
			String strAppKey =param.getAppKey();
			if(TextUtils.isEmpty(strAppKey)){
				iRet = 4;
				break;
			}
			
			String strRedirectURL = param.getRedirectURL();
			if(TextUtils.isEmpty(strRedirectURL)){
				iRet = 5;
				break;
			}
		}while(false);
		return iRet;
	}
	
	/**
	 * 获得SsoHandler，在预授权未初始化，进行初始化操作
	 * @return ，0 表示正常
	 */
	private int getSsoHandler(Activity activity){
		// Returns checkParam's code, or 2 when no listener is set. The handler is built once and
		// keeps the activity from the first call until recycle clears it.
		int iRet = checkParam(mParam);
		do {
			if (iRet != 0) {
				break;
			}
			if (mListener == null) {
				iRet = 2;
				break;
			}
			if (mSsoHandler == null) {
				mSsoHandler = new SsoHandler(activity,
						getSinaWeiboAuth(activity, mParam.getAppKey(),
								mParam.getRedirectURL(), mParam.getScope()));
			}
		} while (false);
		return iRet;
	}
	
	@Override
	public void doAuth(Activity activity, IThirdPlatformLoginListener listener)
			throws ErrorParamException {
		
		// With no listener there is nowhere to report the error, so it is thrown instead.
		if(listener == null){
			throw new ErrorParamException(2);
		}	
		mListener = listener;

		do{
			// A missing or finishing activity cannot host authorization, so it is reported as code
			// 3.
			if(activity == null || activity.isFinishing()){
				mListener.onFail(3, 1, mParam);
				break;
			}
			
			int iRet = getSsoHandler(activity);
			if (iRet != 0) {
				mListener.onFail(iRet, 1,
						mParam);
				break;
			}
			// AuthListener only runs after authorizeCallBack passes on the activity result.
			mSsoHandler.authorize(new AuthListener());
		}while(false);
	}

	@Override
	public IThirdPlatformLoginInfo getLoginInfo() {
		return mILoginInfo;
	}

	@Override
	public IThirdPlatformUserInfo getUserInfoAfterAuth(Context context) {
		//登录完成，尚未退出前
		if(mbAuthed && context != null){
			// The nickname is fetched only while no user info is cached and the token is still
			// valid.
			if(mIUserInfo == null && mAccessToken != null 
					 && mAccessToken.isSessionValid()){
				UsersAPI usersAPI = new UsersAPI(mAccessToken.getToken());					
				String strRet =  usersAPI.show(Long.parseLong(mAccessToken.getUid()));
				
				try {
					JSONObject jsonObject = new JSONObject(strRet);
					String strNickName = jsonObject.optString("screen_name", "");
					mIUserInfo = new ThirdPlatformUserInfo.UserInfoBuilder().setNickName(strNickName)
							.build();
				} catch (JSONException e) {
					// After a parse failure the user info stays null, so the next call requests it
					// again.
					Log.e(TAG, e.getMessage());
				}
			}
			return mIUserInfo;
		}
		return null;
	}

	@Override
	public void doLogout(Context context, IThirdPlatformLoginInfo info,
			IThirdPlatformLoginListener listener) throws ErrorParamException {
		
		if(listener == null){
			throw new ErrorParamException(2);
		}	
		mListener = listener;
		do{
			// A missing info gives code 8 and an empty token gives code 9, the same codes
			// doLogoutSync returns.
			if(info == null){
				mListener.onFail(8,
						2, mParam);
				break;
			}
			String strAccessToken = info.getAccessToken();
			if(TextUtils.isEmpty(strAccessToken)){
				mListener.onFail(9,
						2, mParam);
				break;
			}
			
			// The token is kept so that LogOutRequestListener can put it into the success info.
			if(mAccessToken == null){
				mAccessToken = new Oauth2AccessToken();
			}
			mAccessToken.setToken(strAccessToken);
			LogoutAPI logoutAPI = new LogoutAPI(strAccessToken);
			logoutAPI.logout(new LogOutRequestListener());
		}while(false);
	}
	
	@Override
	public int doLogoutSync(Context context, IThirdPlatformLoginInfo info) {
		int iRet = 0;
		do{
			if(info == null){
				iRet = 8;
				break;
			}
			String strAccessToken = info.getAccessToken();
			if(TextUtils.isEmpty(strAccessToken)){
				iRet = 9;
				break;
			}
			if(mAccessToken == null){
				mAccessToken = new Oauth2AccessToken();
			}
			mAccessToken.setToken(strAccessToken);
			LogoutAPI logoutAPI = new LogoutAPI(strAccessToken);
			String strRet = logoutAPI.logoutSync(new LogOutRequestListener());
			// A reply that does not confirm the logout gives code 10.
			if(doLogoutWithJson(strRet)){
				iRet = 0;
			}else{
				iRet = 10;
			}	
		}while(false);
		return iRet;
	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		/**
		 * 使用SSO登录效果
		 */
		if (mSsoHandler != null) {
			// If doAuth never built a handler, the result is ignored.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data); 
		}  
	}

	@Override
	public void recycle() {
		// mWeiboAuth, mAccessToken and mListener are kept. Because mParam becomes null, a later
		// doAuth fails checkParam with code 1.
		mbAuthed = false;
		mILoginInfo = null;
		mIUserInfo = null;
		mParam = null;
		mSsoHandler = null;
	}

	private class LogOutRequestListener implements RequestListener{

		@Override
		public void onComplete(String response) {
			// An empty response reaches neither onSuccess nor onFail.
			if(!TextUtils.isEmpty(response)){
				if(doLogoutWithJson(response)){
					IThirdPlatformLoginInfo info = new ThirdPlatformLoginInfo.LoginInfoBuilder()
						.setAccessToken(mAccessToken.getToken()).build();
					mListener.onSuccess(info, 2, mParam);
				}else{
					mListener.onFail(10, 
							2, mParam);
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			
			// Any SDK exception is reported as code 10 with a null param.
			mListener.onFail(10, 
					2, null);
		}
		
	}
	
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// A valid token becomes login info holding the uid, the token and its expiry time.
			if (mAccessToken != null && mAccessToken.isSessionValid()) {
				String strUserID = mAccessToken.getUid();
				mILoginInfo = new ThirdPlatformLoginInfo.LoginInfoBuilder().
						setUserID(strUserID).
						setAccessToken(mAccessToken.getToken()).
						setInvalidTime(mAccessToken.getExpiresTime()).build();
				mbAuthed = true;
				mListener.onSuccess(mILoginInfo, 1, mParam);
			} else {
				String code = values.getString("code");
				if (!TextUtils.isEmpty(code)) {
					try {
						int iCode = Integer.parseInt(code);
						// SDK 错误码加上偏移量后回调
						iCode += 1000000;
						mListener.onFail(iCode,
								1, mParam);
					} catch (NumberFormatException e) {
						mListener.onFail(7, 1, mParam);
					}
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			mListener.onFail(7, 1, mParam);
		}

		@Override
		public void onCancel() {
			mListener.onCancel(1, mParam);
		}
	}
	private WeiboAuth getSinaWeiboAuth(Activity activity,String strAppKey,String strRedirectUrl,String strScope){
		// Only the first call's arguments are used, and later calls return the same instance.
		if(mWeiboAuth == null){
			mWeiboAuth = new WeiboAuth(activity,strAppKey,strRedirectUrl,strScope);
		}
		return mWeiboAuth;
	}

	/**
	 * 解析退出登录的返回信息
	 * @return true，退出登录成功
	 */
	private boolean doLogoutWithJson(String strJson){
		// Returns true only when "result" equals "true" ignoring case, so {"result":"TRUE"}
		// passes. A missing key or bad JSON is logged and returns false.
		boolean bRet = false;
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			String strRet = jsonObject.getString(KEY_LOGOUT_RESULT);
			if(LOGOUT_RESULT_TRUE.equalsIgnoreCase(strRet)){
				bRet = true;
				mbAuthed = false;
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
		}
		return bRet;
	}
}
