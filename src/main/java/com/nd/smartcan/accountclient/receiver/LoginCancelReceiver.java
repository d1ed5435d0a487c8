/*
 * Broadcast receiver that reports any broadcast it gets to the login callback as a cancellation.
 * The broadcast is dropped if setCallback has not been called first.
 */
package com.nd.smartcan.accountclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.accountclient.core.ILoginCallback;

/**
 * 登录操作取消
 *
 */
public final class LoginCancelReceiver extends BroadcastReceiver {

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
		if(this.mCallback!=null){
			this.mCallback.onLoginCancel();
		}
	}

}
