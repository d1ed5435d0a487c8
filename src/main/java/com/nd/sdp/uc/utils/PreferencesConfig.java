/*
 * Keeps login settings (an auto-login flag, account, organisation name and a password entry) under
 * fixed keys through PreferencesUtils, using one shared instance whose context is fixed when it is
 * first created.
 */
package com.nd.sdp.uc.utils;

import android.content.Context;

/**
 * SharedPreferences工具类
 */
public class PreferencesConfig {
	private static PreferencesConfig mInstance = null;
	Context mContext = null;

	/**
	 * Only the first call's context is used and later arguments are ignored, so a null context on
	 * that first call leaves mContext null for the instance's whole lifetime.
	 */
	public static PreferencesConfig getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new PreferencesConfig(context);
		}
		return mInstance;
	}

	private PreferencesConfig(Context context) {
		if (context != null) {
			// Holding the application context rather than the caller's context keeps this
			// long-lived singleton from pinning an Activity.
			mContext = context.getApplicationContext();
		}
	}

	private static final String AUTOLOGIN = "AUTOLOGIN";
	private static final String ACCOUNT = "ACCOUNT";
	private static final String ORG_NAME = "ORG_NAME";
	private static final String PASSWORD = "PASSWORD";

	public boolean isAutoLogin() {
		// Defaults to true, so auto-login counts as on until setAutoLogin(false) has been stored.
		return isAutoLogin(true);
	}

	public boolean isAutoLogin(boolean defvalue) {
		return PreferencesUtils.getBoolean(mContext, AUTOLOGIN, defvalue);
	}

	public void setAutoLogin(boolean autoLogin) {
		PreferencesUtils.putBoolean(mContext, AUTOLOGIN, autoLogin);
	}

	public String getAccount() {
		// Returns an empty string when no account is stored; getOrgName and getPassword follow the
		// same pattern.
		return getAccount("");
	}

	public String getAccount(String defvalue) {
		return PreferencesUtils.getString(mContext, ACCOUNT, defvalue);
	}

	public void setAccount(String account) {
		PreferencesUtils.putString(mContext, ACCOUNT, account);
	}

	public String getOrgName() {
		return getOrgName("");
	}

	public String getOrgName(String defvalue) {
		return PreferencesUtils.getString(mContext, ORG_NAME, defvalue);
	}

	public void setOrgName(String orgName) {
		PreferencesUtils.putString(mContext, ORG_NAME, orgName);
	}

	@Deprecated
	public String getPassword() {
		return getPassword("");
	}

	@Deprecated
	public String getPassword(String defvalue) {
		return PreferencesUtils.getString(mContext, PASSWORD, defvalue);	
	}

	/**
	 * The password is not kept on the device (nothing reads it back): this clears one saved before.
	 */
	@Deprecated
	public void setPassword(String password) {
		PreferencesUtils.putString(mContext, PASSWORD, null);
	}
}
