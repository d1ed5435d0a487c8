/*
 * Static helpers that choose a user's display name and lowercase sort spellings, each falling back
 * through several sources when a value is empty.
 */
package com.nd.android.mycontact.common;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;

import java.util.Map;

public final class UserHelper {

	/**
	 * 获得用户显示的名称
	 * 
	 * @param user
	 * @return
	 */
	public static final String getUserDisplayName(User user) {

		if (user == null) {
			return null;
		}

		// Sources are tried in this order: nickname, then "real_name" from the org extra info,
		// then the user name, then the uid as text. For example, with every name empty and uid
		// 1001, the result is "1001". A null user returns null.
		String name = user.getNickName();
		if (TextUtils.isEmpty(name) == true) {
			Map<String, Object> userInfoMap = user.getOrgExInfo();
			if (userInfoMap != null && userInfoMap.containsKey("real_name") == true) {
				name = String.valueOf(userInfoMap.get("real_name"));
			}

			if (TextUtils.isEmpty(name) == true) {
				name = user.getUserName();
				if (TextUtils.isEmpty(name) == true) {
					name = String.valueOf(user.getUid());
				}
			}
		}

		return name;
	}

	/**
	 * 获取用户昵称全拼
	 * @param user
	 * @return 用户昵称全拼
	 */
	public static String getNickNameFull(User user) {
		String realName = null;
		if (user == null) {
			realName = null;
		} else {
			/*
			 * "real_name_full": 排序全拼
			 * */
			realName = user.getNickNameFull();
			// Falls back to "real_name_full" in the org extra info, with an empty default. A
			// non-empty result is lowercased, so the method can return an empty string as well as
			// null.
			if (TextUtils.isEmpty(realName)) {
				realName = MapHelper.getStringValueByKey(user.getOrgExInfo(), "real_name_full", "");
			}

			if (!TextUtils.isEmpty(realName)) {
				realName = realName.toLowerCase();
			}
		}

		return realName;
	}

	/**
	 * 获取用户昵称简拼
	 * @param user
	 * @return 用户昵称简拼
	 */
	public static String getNickNameShort(User user) {
		String realName = null;
		if (user == null) {
			realName = null;
		} else {
			/*
			 * "real_name_short": 排序简拼
			 * */
			realName = user.getNickNameShort();

			// Same fallback and lowercasing as getNickNameFull, using "real_name_short" instead.
			if (TextUtils.isEmpty(realName)) {
				realName = MapHelper.getStringValueByKey(user.getOrgExInfo(), "real_name_short", "");
			}

			if (!TextUtils.isEmpty(realName)) {
				realName = realName.toLowerCase();
			}
		}

		return realName;
	}
}
