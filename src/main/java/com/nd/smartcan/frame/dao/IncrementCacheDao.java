/*
 * Caches list data fetched in incremental mode and serves reads from that local cache instead of a
 * per-call server request. triggerSynchronize puts the default list layer into increment mode,
 * resets it, binds and applies parameters, then forces a retrieval. hadSynchronize recomputes the
 * key for the same request and checks the tick stored for it. Single-item reads come from
 * getFromListCache, while the asynchronous list and nextPage calls share one lazily created
 * search-result data source; the synchronous list overloads only log an error and return null.
 */
package com.nd.smartcan.frame.dao;

import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.datalayer.cache.CacheProxySearchResultDataSource;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

/**
 * 增量更新列表接口
 * @param <T>
 */
public abstract class IncrementCacheDao<T> extends CacheDao<T> {
	/**搜索结果数据源*/
	protected CacheProxySearchResultDataSource mSearchDs;

	public IncrementCacheDao() {
		super();
	}

	/**
	 * 触发增量更新
	 * @param params 查询参数
	 * @throws DaoException
	 */
	public void triggerSynchronize(Map<String, Object> params) throws DaoException {
		ListDataLayer<T> dl = getDefaultListDataLayer();
		// The increment flag is set on the data source definition of the shared default list
		// layer, ahead of the reset, parameter binding and retrieval that follow.
		dl.getDataSourceDefine().setIncrement(1);
		dl.reset();
		bindParam(dl.getDataLayer());
		dl.applyParam(params);
		// Passes true as the force flag, the same flag the list methods take as their force
		// argument.
		dl.retrieveData(true);
	}
	
	/**
	 * 根据查询参数判断当前是否已经被同步过了
	 * @param params
	 * @return
	 */
	public boolean hadSynchronize(Map<String, Object> params) {
		// Only a stored tick greater than zero counts as synchronized.
		return  0 < getTick(params);
	}
	
    /**
     * 获取列表每次请求的Tick值
     * 
     * @param params  请求参数
     * @return long 获取列表每次请求的Tick值
     */
    protected long getTick(Map<String, Object> params){
        // The key is the MD5 of the API URL with the params and "__count" set to the page size
        // bound on, so the same params and page size always give the same key for the tick lookup.
        String url = getDefaultListDefine().getApi(); 
        
        ClientResource clientResource = new ClientResource(url);
        clientResource.bindArgument(params);
        clientResource.bindArgument("__count", getDefaultListDefine()
                .getPagesize());
        String uri = clientResource.getURIBindMap();
        String request = StringUtils.getMD5(uri.getBytes());
        
        String tick = CacheProxyDb.instance().tickForListRequest(request);
        return StringUtils.toLong(tick);
    }

	@Override
	public T get(Map<String, Object> param) {
		// The param map is ignored; the result always comes from the list cache.
		return getFromListCache();
	}

	public T get() {
		return this.get(null);
	}

	@Override
	public void get(IDataRetrieveListener<T> listener, Map<String, Object> param, boolean force) {
		// Delivers the cached value at once with isEmpty false and then calls done; force and
		// param are ignored and no server request is made here.
		listener.onCacheDataRetrieve(get(), false);
		listener.done();
	}

	/**
	 * 获取搜索结果数据源
	 * @return
	 */
	protected CacheProxySearchResultDataSource getSearchDataSource() {
		// Created once and reused, so nextPage works on the same data source instance that list
		// used.
		if (null == mSearchDs) {
			mSearchDs = new CacheProxySearchResultDataSource(getApi(), "", false);
		}
		return mSearchDs;
	}
	
	@Override
	public void list(IListDataRetrieveListener<T> listener, Map<String, Object> param, boolean force) {
		
		CacheProxySearchResultDataSource ds = getSearchDataSource();
		// listener is wrapped to map results to the entity class; param and force are not used and
		// false is passed instead.
		ds.retrieveDataAsync(
				new ListDataLayer.InnerListListener<T>(listener, getEntityClass()), false);
		
	}
	
	@Override
	public void nextPage(IListDataRetrieveListener<T> listener) {
		CacheProxySearchResultDataSource ds = getSearchDataSource();
		ds.nextPageAsync(
				new ListDataLayer.InnerListListener<T>(listener, getEntityClass()));
	}

	@Override
	protected List<T> list(ListDataLayer<T> listDataLayer,
			Map<String, Object> param, boolean force) {
		Logger.e(getClass(), "Should not call this function in incrementCacheDao.");
		return null;
	}

	@Override
	public List<T> list(Map<String, Object> param, boolean force) {
		Logger.e(getClass(), "Should not call this function in incrementCacheDao.");
		return null;
	}

}
