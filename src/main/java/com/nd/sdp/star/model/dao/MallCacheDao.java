/*
 * Cached product-list source. The inherited CacheDao reads STORE_LISTS_URL_V093_CACHE with an
 * expiry of 60*60*24, and bindParam supplies the user from UCService plus the two paging fields.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.ProductInfoList;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.URLConstans;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

/**
 * 商城商品列表缓存接口
 * 
 */
public class MallCacheDao extends CacheDao<ProductInfoList> {
	
	
	/**
	 * Both paging fields start at 0 and are read only when bindParam runs, so callers must set
	 * them first, or 0 is sent for each.
	 */
	private int startNum;
	private int rowNum;
	
	public int getStartNum() {
		return startNum;
	}

	public void setStartNum(int startNum) {
		this.startNum = startNum;
	}

	public int getRowNum() {
		return rowNum;
	}

	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}

	@Override
	protected DataSourceDefine getDefaultDetailDefine() {
		return super.getDefaultDetailDefine().withApi(
	            URLConstans.STORE_LISTS_URL_V093_CACHE).withExpire(60 * 60 * 24);
	}

	
	@Override
	public void bindParam(IDataLayer dl) {
		dl.bindParam("userid", UCService.getUserId());
		dl.bindParam("startnum", getStartNum());
		dl.bindParam("rownum", getRowNum());
	}

	@Override
	public String getResourceUri() {
		return null;
	}


	
	
}
