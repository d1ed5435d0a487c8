/*
 * Broadcast receiver for a successful login: it reads the serialized user from the intent, records
 * it through UCManager, and then gives the same user to the login callback.
 */
package com.nd.smartcan.accountclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.ILoginCallback;

/**
 * 登录成功接收器
 *
 */
public final class LoginSuccessReceiver extends BroadcastReceiver {

	/**
	 * 回调函数
	 */
	private ILoginCallback mCallback;
	
	/**
	 * 设置回调函数
	 * @param cb 回调函数
	 */
	public void setCallback(ILoginCallback cb) {
		this.mCallback = cb;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Without a callback nothing happens at all, so the user is neither set nor saved.
		if(this.mCallback!=null){
			CurrentUser user = (CurrentUser) intent.getSerializableExtra("current_user");
			// 在广播的receive里，把user持久化
			UCManager.getInstance().setCurrentUser(user);
			UCManager.getInstance().saveUserToDB(user, true);
			// This runs after the user is set and saved and before the callback, so the callback
			// runs only once all three UCManager steps have returned.
			UCManager.getInstance().initSecurityDelegate();

			//使用回调代码
			this.mCallback.onLoginSuccess(user);
		}

	}

}
