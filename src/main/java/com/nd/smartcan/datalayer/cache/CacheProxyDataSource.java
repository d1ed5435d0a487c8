/*
 * Adapts a CacheProxy to the DataSourceBase paging contract. makeResult turns each
 * CacheProxyResult into an IDataResult and appends it to the accumulated results. Synchronous
 * retrieval prepares the page state, tries the cache and falls back to the server. The
 * asynchronous paths run on the network executor and report cache data, then server data, to a
 * listener. mCurrentResult is what is being shown, and mRefreshResult holds a later successful
 * refresh until useRefreshResult swaps it in. The page number is advanced before each request, so
 * callers move through pages by repeated calls.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.tools.SdkEnvironment;

/**
 * 数据缓存适配器，用于从网络返回数据时自动缓存。<br>
 */
public class CacheProxyDataSource extends DataSourceBase {
	private CacheProxy mCp;
	//刷新结果
	private CacheProxyResult mRefreshResult = null;
	//当前结果
	private CacheProxyResult mCurrentResult = null;

	public CacheProxyDataSource(CacheProxy cp) {
		this.mCp = cp;
	}

	@Override
	public void bindArgument(String arg, Object value) {
		// Callers give a 1-based "__page", which is stored one lower because the page is advanced
		// before each request: "3" becomes 2, and the request asks for page 3. Every other
		// argument goes to the proxy.
		if (arg.equals("__page")) {
			this.mPage = Integer.parseInt(value.toString());
			this.mPage--;
		} else if (arg.equals("__count")) {
			this.mPageSize = Integer.parseInt(value.toString());
		} else {
			this.mCp.bindArgument(arg, value);
		}
	}

	@Override
	public void nextPageWithCompletion(final IDataSource.IDataSourceComplete completion) {
		// The refresh block may run later with newer data; only successful refreshes are kept, and
		// the completion is then called again.
		mCurrentResult = nextPage(new CacheProxy.CacheProxyCallBackResult() {
			
			@Override
			public void CallBackResult(CacheProxyResult result) {
				if (result.success()) {
					mRefreshResult = result;
				}
				completion.completion(CacheProxyDataSource.this);
			}
		});
		
		Logger.i(this.getClass(), "result stat=" + mCurrentResult.getRequestStat());
		
		makeResult();

		// The completion runs now with the current result, and it can run a second time from the
		// refresh block.
		if (completion != null) {
			completion.completion(this);
		}
	}

	/**
	 * 取下一页
	 * @return 结果
	 */
	public CacheProxyResult nextPage(CacheProxy.CacheProxyCallBackResult refreshBlock) {
		// The page is advanced before sending, and the previous result's last sequence is handed
		// over so the proxy can continue after it.
		this.mPage++;

		if (mCurrentResult != null) {
			String lastSeq = mCurrentResult.lastSeq();
			mCp.setNextPageWithLastSeq(lastSeq);
		}
		
		this.mCp.setPage(this.mPage);
		this.mCp.setPageSize(this.mPageSize);
		
		return this.mCp.sendRequestWithRefreshCallBack(refreshBlock);
	}

	private void makeResult() {
		this.mResult = this.mCurrentResult.makeDataResultFromList();

		this.mResult.setTotal(this.mCurrentResult.totalRows());
		this.mResult.setPage(this.mCurrentResult.page());
		this.mResult.setPageSize(this.mPageSize);
		this.mResult.setHasNextSource(false);
		this.mResult.setAlias(mAlias);
		this.mResult.setActionField(mActionField);
		this.mResult.setGlobal(this.mCurrentResult.getGlobalVar());

		// A short page marks the end: with page size 20, a count of 12 disables load-more, while a
		// count of 20 keeps it enabled.
		if (this.mPageSize > this.mCurrentResult.count()) {
			Logger.i(this.getClass(), "nextPage pagesize=" + mPageSize + " count=" + this.mCurrentResult.count() + " can't load more.");
			this.mResult.setCanLoadMoreInCurrentDs(false);
		} else {
			Logger.i(this.getClass(), "nextPage pagesize=" + mPageSize + " count=" + this.mCurrentResult.count() + " can load more.");
			this.mResult.setCanLoadMoreInCurrentDs(true);
		}
		
		//add to allresult list.
		addToAllResult(this.mResult);
	}

	/**
	 * 是否有刷新结果，为true时可以调用 useRefreshResult使用刷新结果
	 * @return true if has result
	 */
	@Override
	public boolean hasRefreshResult() {
		return mRefreshResult != null;
	}
	
	/**
	 * 使用最新刷新的结果
	 */
	@Override
	public void useRefreshResult() {
		if (mRefreshResult != null) {
			// reset comes first so the refreshed result replaces what was accumulated instead of
			// being appended to it.
			reset();
			mCurrentResult = mRefreshResult;
			makeResult();
			// The page is taken from the refreshed result so that the next prepare continues after
			// it.
			this.mPage = this.mCurrentResult.page();
			mRefreshResult = null;
		}
	}

	/**
	 * 缓存是否过期
	 * @return true if expire
	 */
	@Override
	public boolean cacheExpire() {
		
		return mCurrentResult.getRequestStat() == CacheProxyResult.RequestStat.useCacheNeedRefresh;
	}
	
	/**
	 * 是否强制请求服务器
	 * @param force true请求服务器
	 */
	public void setForceRequest(boolean force) {
		mCp.setForceRequest(force);
	}
	
	/**
	 * 以同步的方式获取数据。
	 * @param forceRequest true强制请求服务器，false优先使用可用的缓存
	 * @return 数据结果
	 */
	@Override
	public IDataResult retrieveData(boolean forceRequest) throws SdkException {
		prepare();
		return this.fetchDataCommon(forceRequest);
	}

	/**
	 * @return 数据，不为空
	 */
	private IDataResult fetchDataCommon(boolean forceRequest) throws SdkException {
		CacheProxyResult proxyResult = null; 
		
		// The cache is used only when it is fresh (useCache) or the network is down; otherwise the
		// server is asked.
		if (!forceRequest) {
			proxyResult = queryCache();
			
			boolean netWorkOk = SdkEnvironment.isNetworkAvailable();
			if (proxyResult != null && 
					( proxyResult.mRequestStat == CacheProxyResult.RequestStat.useCache || 
				 	!netWorkOk
				  )) {
				this.mCurrentResult = proxyResult;				
				makeResult();
				return this.mAllResult;
			}
		}
		
		// The force flag is set only after the cache query, so the cache lookup is unaffected.
		this.mCp.setForceRequest(forceRequest);
		
		//尝试查询服务器
		CacheProxyResult proxyResultServer = queryServer();
		
		// Server success or a finished increment wins; otherwise stale cache data is the fallback,
		// and only when both are missing does an exception with code 21 follow.
		if (proxyResultServer != null && 
			 ( proxyResultServer.mRequestStat == CacheProxyResult.RequestStat.requestSuccess || 
			   proxyResultServer.mRequestStat == CacheProxyResult.RequestStat.incrementFinish
			)) 
		{
			this.mCurrentResult = proxyResultServer;
			makeResult();
			
			return this.mAllResult;
		} else if (proxyResult != null) {
			this.mCurrentResult = proxyResult;
			makeResult();
			
			return this.mAllResult;
		}
		
		throw newSdkException(proxyResult != null ? proxyResult : proxyResultServer);
	}
	
	private SdkException newSdkException(CacheProxyResult proxyResult) {
		// The exception message is the request state's name.
		return proxyResult != null ? 
				new SdkException(21, proxyResult.mRequestStat.name(), proxyResult.getException()) : 
				new SdkException(21, "proxyresult is null");
	}
	
	/**
	 * Does the same page setup as nextPage but sends no request.
	 */
	private void prepare() {
		this.mPage++;

		if (mCurrentResult != null) {
			String lastSeq = mCurrentResult.lastSeq();
			mCp.setNextPageWithLastSeq(lastSeq);
		}
		
		this.mCp.setPage(this.mPage);
		this.mCp.setPageSize(this.mPageSize);
	}

	private CacheProxyResult queryCache() {
		return mCp.getCacheResult();
	}

	private CacheProxyResult queryServer() {
		return mCp.getServerResult();
	}

	/**
	 * 发送增量更新请求
	 * @param force true,请求服务器
	 * @return	null invalid results.
	 */
	public IDataResult sendIncrementRequest(boolean force) {
		prepare();
		mCp.setForceRequest(force);
		
		this.mCurrentResult = this.mCp.sendIncrementRequest();
		
		IDataResult result = null;
		// Any state other than incrementFinish returns null, although mCurrentResult has already
		// been replaced.
		if (mCurrentResult.getRequestStat() == CacheProxyResult.RequestStat.incrementFinish) {
			makeResult();
			result = this.mResult;
		}
		return result;
	}

	@Override
	public void retrieveDataAsync(final IDataSource.IDataSourceRetrieveListener listener, boolean isForce) {
		prepare();
		
		retrieveFirstPage(listener, isForce);
	}
	
	@Override
	public IDataResult nextPage(boolean isForce) throws SdkException {
		// retrieveData then runs prepare, which also advances mPage.
		this.mCp.nextPage();
		
		return this.retrieveData(isForce);
	}

	@Override
	public void nextPageAsync(IDataSource.IDataSourceRetrieveListener listener) {
		this.mCp.nextPage();
		
		retrieveNextPage(listener);
	}

	private void retrieveNextPage(final IDataSource.IDataSourceRetrieveListener listener) {

		ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
			
			@Override
			public void run() {
				// Any cached result ends the call without asking the server.
				mCurrentResult = queryCache();
				
				if (mCurrentResult != null) {
					makeResult();
					refreshHaveNextPage();
					listener.onCacheDataRetrieve(CacheProxyDataSource.this, mResult, 
							cacheExpire(), null);
					listener.done(CacheProxyDataSource.this);
				} else {
					//从服务器取数据.
					mCurrentResult = queryServer();
					// A failed server request is reported as code 21 with an empty message.
					if (mCurrentResult.mRequestStat == CacheProxyResult.RequestStat.requestSuccess) {
						makeResult();
						refreshHaveNextPage();
						listener.onServerDataRetrieve(CacheProxyDataSource.this, mResult, null);
					} else {
						//error
						listener.onServerDataRetrieve(CacheProxyDataSource.this, null, 
								new SdkException(21, ""));
					}
					listener.done(CacheProxyDataSource.this);
				}	
			}
		});
	}
	
	private void refreshHaveNextPage() {
		if (mResult != null && mResult.allItems() != null) {
			mHaveNextPage = haveNextPage(mResult.allItems().size());
		}
	}
	
	private boolean haveNextPage(int size) {
		boolean have = true; 
		
		// If mLastPageCondition is 0, any item means more pages; otherwise a full page is needed:
		// with page size 20, 20 items give true and 19 give false.
		if (mLastPageCondition == 0) {
			have = (size > 0);
		} else {
			have = (size >= mPageSize);
		}
		
		return have;
	}

	//获取第一页：先回调缓存数据，需要时再请求服务器
	private void retrieveFirstPage(final IDataSource.IDataSourceRetrieveListener listener, final boolean force) {
		ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
			
			@Override
			public void run() {
				//先从缓存回调
				mCurrentResult = queryCache();
				if (mCurrentResult != null) {
					// The first page clears earlier accumulated pages before it is added.
					clearAllResult();
					makeResult();
					listener.onCacheDataRetrieve(CacheProxyDataSource.this, mResult, 
							cacheExpire(), null);
				} 
				
				// The server is asked when the call is forced, the cache is missing, the cached
				// list is empty, or the cache is marked as needing a refresh.
				if ( force || 
					 mCurrentResult == null || 
					 (mCurrentResult.mListData != null && mCurrentResult.mListData.isEmpty()) ||
					 (mCurrentResult != null && mCurrentResult.mRequestStat == CacheProxyResult.RequestStat.useCacheNeedRefresh) ) {
					//从服务器取数据.
					mCp.setForceRequest(force);
					mCurrentResult = queryServer();
					if (mCurrentResult.mRequestStat == CacheProxyResult.RequestStat.requestSuccess) {
						// Clearing again lets the server data replace the cached data that was
						// already delivered.
						clearAllResult();
						makeResult();
						listener.onServerDataRetrieve(CacheProxyDataSource.this, mResult, null);
					} else {
						//error
						SdkException sdkException = newSdkException(mCurrentResult);
						listener.onServerDataRetrieve(CacheProxyDataSource.this, null, sdkException);
					}
				} 
				// done runs once, at the end of either path.
				listener.done(CacheProxyDataSource.this);
			}
		});
		
	}

	@Override
	public boolean haveNextPage() {
		return mHaveNextPage;
	}
}
