/*
 * Reads the flower activity notice through the cached DAO base class and unwraps the message text
 * from its JSON reply.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface.impl;

import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.backpacksystem.sdk.serviceInterface.IActivityService;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动相关接口实现
 *
 */
public class ActivityServiceImpl extends CacheDao<String> implements IActivityService{

	
	@Override
	protected String getResourceUri() {
		// The endpoint path is the configured environment prefix plus the flower notice path.
		return  BackpackSdkConfig.getEnvironment()+"/c/activity/flower_notice";
	}
	
	@Override
	public String getSendFlowerAd() throws DaoException, JSONException {
		HashMap<String, Object> hp = new HashMap<String,Object>();
		// No query parameters are needed, so an empty map is passed.
		String str = super.get(hp);
		JSONObject json = new JSONObject(str);
		// getString throws JSONException when the reply has no "msg" key.
		str = json.getString("msg");
		return str;
	}

	

}
