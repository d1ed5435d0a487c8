package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.Message;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

public class MessageDao extends LoggableRestDao<Message> {
	
	private String url;

	@Override
	protected String getResourceUri() {
		if (url == null || url.equals("")) {
			url = BackpackSdkConfig.getEnvironment() + "/c/message";
		}
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 只可以get一个uid，无传递list
	 * @param uid
	 * @return
	 * @throws DaoException
	 */
	public Message getMessageByUserId(int uid) throws DaoException {
		// The uid is concatenated directly as the query value, and the empty map supplies no placeholder
		// values.
		String url = BackpackSdkConfig.getEnvironment() + "/c/message?uids=" + uid;
		HashMap<String, Object> hp = new HashMap<String, Object>();
		return get(url, hp, Message.class);
	}
	
}
