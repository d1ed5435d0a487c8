/*
 * Cached personal-info source. The inherited CacheDao reads MEINFO_URL_V091_CACHE with an expiry
 * of 60*60*24*2, twice MallCacheDao's, and bindParam sends the uid set beforehand.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.MeInfo;
import com.nd.sdp.star.util.URLConstans;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

/**
 * 个人信息缓存接口
 * 
 */
public class MeInfoCacheDao extends CacheDao<MeInfo> {
	
	
	/**
	 * Stays null until setUid is called, and bindParam binds it as it is, so set it before the
	 * load.
	 */
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	@Override
	protected DataSourceDefine getDefaultDetailDefine() {
		return super.getDefaultDetailDefine().withApi(
	            URLConstans.MEINFO_URL_V091_CACHE).withExpire(60 * 60 * 24 * 2);
	}

	
	@Override
	public void bindParam(IDataLayer dl) {
		dl.bindParam("uid", getUid());
	}

	@Override
	public String getResourceUri() {
		return null;
	}


	
	
}
