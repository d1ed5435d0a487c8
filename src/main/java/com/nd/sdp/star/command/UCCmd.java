/*
 * Exposes account operations (login, registration, SMS codes, password reset, nickname, user id
 * and user info) as CmdRequest objects whose mExecute calls the matching static method of
 * UCService. Nothing runs until mExecute is invoked. Exceptions from UCService leave mExecute
 * unchanged. Results pass through as returned, except for updateNickName and clearLoginStatus,
 * which return true after the call. Two requests, logout and getCurrentUser, override checkNetwork
 * to return false; the others keep the CmdRequest default.
 */
package com.nd.sdp.star.command;

import android.content.Context;

import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.core.User;

public class UCCmd extends BaseCmd {
	
	private static UCService getService() {
		return getService(UCService.class);
	}
	
	/**
	 * 使用用户名密码登陆
	 * @param username  注册时填写的用户名，目前使用手机号
	 * @param password  登陆密码
	 * @return 是否成功
	 */
	public static CmdRequest<Boolean> login(final String username, final String password) {
		return new CmdRequest<Boolean>() {
			@Override
			public Boolean mExecute() throws Exception {
				return UCService.login(username, password);
			}
		};
	}

	/**
	 * 使用用户名、密码、SMS Code完成注册操作
	 * @param username 用户名
	 * @param password 用户密码
	 * @param smsCode 短信认证码
	 * @return 是否成功
	 */
	public static CmdRequest<Boolean> register(final String username, final String password,
			final String smsCode) {
		// The smsCode here is the one sent by sendRegSMSCode, and the three values are passed on
		// without checks.
		return new CmdRequest<Boolean>() {
			@Override
			public Boolean mExecute() throws Exception {
				return UCService.register(username, password, smsCode);
			}
		};
	}

	/**
	 * 使用手机号、密码、SMS Code完成找回密码操作
	 * @param mobile 手机号
	 * @param password 用户密码
	 * @param smsCode 短信认证码
	 * @return 是否成功
	 */
	public static CmdRequest<Boolean> resetPassword(final String mobile,
			final String password, final String smsCode) {
		// Pairs with sendResetPWDSMSCode, whose code is supplied here as smsCode together with the
		// new password.
		return new CmdRequest<Boolean>() {
			@Override
			public Boolean mExecute() throws Exception {
				return UCService.resetPassword(mobile, password, smsCode);
			}
		};
	}

	/**
	 * 发送短信认证码（用于注册）
	 * @param username 用户名
	 * @return 是否成功
	 */
	public static CmdRequest<Boolean> sendRegSMSCode(final String username) {
		return new CmdRequest<Boolean>() {
			@Override
			public Boolean mExecute() throws Exception {
				return UCService.sendRegSMSCode(username);
			}
		};
	}

	/**
	 * 发送短信认证码（用于找回密码）
	 * @param mobile 手机号
	 * @return 是否成功
	 */
	public static CmdRequest<Boolean> sendResetPWDSMSCode(final String mobile) {
		return new CmdRequest<Boolean>() {
			@Override
			public Boolean mExecute() throws Exception {
				return UCService.sendResetPWDSMSCode(mobile);
			}
		};
	}
	
	/**
	 * 获取用户昵称
	 * @return nickname
	 */
	public static CmdRequest<String> getNickName() {
		return new CmdRequest<String>() {
			@Override
			public String mExecute() throws Exception {
				return UCService.getNickName();
			}
		};
	}
	
	/**
	 * 更新用户昵称
	 * @param result 新昵称
	 */
	public static CmdRequest<Boolean> updateNickName(final String result) {
		return new CmdRequest<Boolean>() {
			@Override
			public Boolean mExecute() throws Exception {
				// No return value is checked here, so the request reports true whenever
				// updateNickName returns without throwing. A failure shows only as an exception
				// from mExecute.
				UCService.updateNickName(result);
				return true;
			}
		};
	}

	/**
	 * 用于用户token失效，用户需重新登录
	 */
	public static CmdRequest<Boolean> clearLoginStatus() {
		return new CmdRequest<Boolean>() {
			@Override
			public Boolean mExecute() throws Exception {
				// Like updateNickName, this reports true whenever clearLoginStatus completes
				// without throwing.
				UCService.clearLoginStatus();
				return true;
			}
		};
	}

	/**
	 * 获取用户UID
	 * @return UID
	 */
	public static CmdRequest<Long> getUserId() {
		return new CmdRequest<Long>() {
			@Override
			public Long mExecute() throws Exception {
				return UCService.getUserId();
			}
		};
	}

	/**
	 * 退出登录，不检查网络
	 * @param context 上下文
	 * @return boolean
	 */
	public static CmdRequest<Boolean> logout(final android.content.Context context) {
		return new CmdRequest<Boolean>() {
			@Override
			public Boolean mExecute() throws Exception {
				return UCService.logout(context);
			}
			@Override
			public boolean checkNetwork() {
				return false;
			}
		};
	}

	/**
	 * Unlike getCurrentUser, this request keeps the default checkNetwork and returns the User
	 * model from UCService.
	 */
	public static CmdRequest<User> getUserInfo() {
		return new CmdRequest<User>() {
			@Override
			public User mExecute() throws Exception {
				return UCService.getUserInfo();
			}
		};
	}
	
	/**
	 * UC获得当前用户信息
	 * @return currentUser 当前用户登录信息
	 */
	public static CmdRequest<CurrentUser> getCurrentUser() {
		return new CmdRequest<CurrentUser>() {
			@Override
			public CurrentUser mExecute() throws Exception {
				return UCService.getCurrentUser();
			}
			// Returns false from checkNetwork, as logout does, so fetching the current user also
			// skips the network check.
			@Override
			public boolean checkNetwork() {
				return false;
			}
		};
	}
}
