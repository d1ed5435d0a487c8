/*
 * Declares the call that fetches the scrolling ad message text for the flower-sending activity.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface;

import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONException;

public interface IActivityService {

	/**
	 * 获取送花活动的广告位滚动消息
	 * @return
	 * @throws DaoException
	 */
	public abstract String getSendFlowerAd() throws DaoException, JSONException;

}
