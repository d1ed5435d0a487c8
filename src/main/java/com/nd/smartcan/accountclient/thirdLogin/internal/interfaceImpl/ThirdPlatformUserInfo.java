/*
 * Holds a third-party user's nickname and exposes it as the user name, built through
 * UserInfoBuilder. The converter turns a user JSON reply into an instance by reading
 * "screen_name", as SinaWeiboLoginAuth does.
 */
package com.nd.smartcan.accountclient.thirdLogin.internal.interfaceImpl;

import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformUserInfo;
import com.nd.smartcan.core.restful.IJsonConverter;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThirdPlatformUserInfo implements IThirdPlatformUserInfo{

	private static final String TAG = "ThirdPlatformUserInfo";
	private String mstrNickName =null;
	
	private ThirdPlatformUserInfo(UserInfoBuilder builder){
		mstrNickName = builder.mstrNickName;
	}
	
	@Override
	public String getUserName() {
		return mstrNickName;
	}

	public static final class UserInfoBuilder{
		
		private String mstrNickName =null;
		public UserInfoBuilder(){
			
		}
		public UserInfoBuilder setNickName(String strNickName){
			mstrNickName = strNickName;
			return this;
		}
		public ThirdPlatformUserInfo build(){
			return new ThirdPlatformUserInfo(this);
		}
	}
	public final static class ThirdPlatformUserInfoConverter implements IJsonConverter{
		
		public ThirdPlatformUserInfoConverter(){
			
		}
		
		@Override
		public String toJson(Object obj) {
			return null;
		}

		@Override
		public Object toObject(String strJson) {
			ThirdPlatformUserInfo info = null;
			do{
				// Empty input or invalid JSON gives null, while JSON without "screen_name" gives
				// an instance with an empty nickname.
				if(TextUtils.isEmpty(strJson)){
					break;
				}
				try {
					JSONObject jsonObject = new JSONObject(strJson);
					String strName = jsonObject.optString("screen_name", "");
					info = new UserInfoBuilder().setNickName(strName).build();
				} catch (JSONException e) {
					Log.e(TAG, e.getMessage());
				}
			}while(false);
			return info;
		}
		
	}
}
