/*
 * Reads produce logs of items in pages from the itemlog endpoint, with an optional log type
 * filter. The base defaults to the environment plus "/c/itemlog" and can be replaced through
 * setUrl.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

public class ItemLogDao extends LoggableRestDao<ItemLog> {
	
	private String url;

	@Override
	protected String getResourceUri() {
		if (url == null || url.equals("")) {
			url = BackpackSdkConfig.getEnvironment() + "/c/itemlog";
		}
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 获取道具日志
	 * 
	 * @param logType
	 * @return
	 * @throws DaoException
	 */
	public List<ItemLog> getItemLogList(int logType, int offset, int limit) throws DaoException {
		// The query starts with paging only. For example, logType 2 appends &log_type=${log_type}
		// and puts 2 in the map, while 0 adds neither.
		String uri = getResourceUri() + "/produce?$offset=${offset}&$limit=${limit}";
		HashMap<String, Object> hp = new HashMap<String, Object>();
		if (logType > 0) {
			uri += "&log_type=${log_type}";
			hp.put("log_type", Integer.valueOf(logType));
		}
		hp.put("offset", Integer.valueOf(offset));
		hp.put("limit", Integer.valueOf(limit));
		ItemLogList p = get(uri, hp, ItemLogList.class);
		return p.getItems();
	}

}
