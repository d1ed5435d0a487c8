/*
 * Lists the sys businesses in pages. The current method reads /m/sysbusinesses with offset and
 * limit only; the deprecated overload reads /c/sysbusinesses with an extra update time. Both
 * return the items of a SysBusinessList reply.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.SysBusiness;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

public class SysBussinessDao extends LoggableRestDao<SysBusiness> {
	
	public String url;

	@Override
	protected String getResourceUri() {
		// The cached template matches the deprecated /c query; both list methods below build their
		// own URLs instead of calling this.
		if (url == null || url.equals("")) {
			url = BackpackSdkConfig.getEnvironment()
					+ "/c/sysbusinesses?updatetime=${updatetime}&$offset=${offset}&$limit=${limit}";
		}
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * 获取逻辑子应用列表
	 * 
	 * @param offset
	 * @param limit
	 * @return
	 * @throws DaoException
	 */
	public List<SysBusiness> getSysBusinessList(int offset, int limit) throws DaoException {
		// Uses the /m path and sends no updatetime, only offset and limit.
		String uri = BackpackSdkConfig.getEnvironment() + "/m/sysbusinesses?$offset=${offset}&$limit=${limit}";
		HashMap<String, Object> hp = new HashMap<String, Object>();
		hp.put("offset", Integer.valueOf(offset));
		hp.put("limit", Integer.valueOf(limit));
		SysBusinessList p = get(uri, hp, SysBusinessList.class);
		return p.getItems();
	}
	
	/**
	 * 获取逻辑子应用列表
	 * 
	 * @param updateTime
	 * @param offset
	 * @param limit
	 * @return
	 * @throws DaoException
	 */
	@Deprecated
	public List<SysBusiness> getSysBusinessList(long updateTime, int offset, int limit)
			throws DaoException {
		// updatetime is put as a Long under the key this template names.
		String uri = BackpackSdkConfig.getEnvironment() +
				"/c/sysbusinesses?updatetime=${updatetime}&$offset=${offset}&$limit=${limit}";
		HashMap<String, Object> hp = new HashMap<String, Object>();
		hp.put("updatetime", Long.valueOf(updateTime));
		hp.put("offset", Integer.valueOf(offset));
		hp.put("limit", Integer.valueOf(limit));
		SysBusinessList p = get(uri, hp, SysBusinessList.class);
		return p.getItems();
	}
}
