/*
 * Drives one CacheProxy to refresh an API's data, optionally adding post parameters and forcing a
 * server request. Each successful result goes to the request callback, and one completion callback
 * follows a successful run. In list-cache mode it keeps moving to the next page while a result
 * holds more items than the page size.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.interfaces.ICallBackBlock;

import java.util.Map;

import org.json.JSONException;

public class CacheExpireCheckerTask {

	/**
	 * Read by CacheExpireChecker.registerTask to decide whether to trigger as soon as the task is
	 * registered.
	 */
	boolean mTriggerAtStart; 
	
	public boolean isTriggerAtStart() {
		return mTriggerAtStart;
	}

	public void setTriggerAtStart(boolean triggerAtStart) {
		this.mTriggerAtStart = triggerAtStart;
	}

	CacheProxy mCacheProxy;
	CacheProxy.CacheProxyCallBackResult mOnRequestSuccess;
	ICallBackBlock.IVoidBlock mOnComplete;
	
	public CacheExpireCheckerTask(CacheProxy cacheProxy) {
		mCacheProxy = cacheProxy;
	}
	
	public CacheExpireCheckerTask(CacheProxy cacheProxy,
			CacheProxy.CacheProxyCallBackResult requestBlock, ICallBackBlock.IVoidBlock complete) {
		mCacheProxy = cacheProxy;
		mOnRequestSuccess = requestBlock;
		mOnComplete = complete;
	}
	
	public String getApiNs() {
		// Without a proxy both names are "", so the registry key becomes ":".
		return mCacheProxy != null ? mCacheProxy.getApiNs() : "";
	}
	
	public String getApiName() {
		return mCacheProxy != null ? mCacheProxy.getApiName() : "";
	}

	/**
	 * 只查询缓存，但可能引起不必要的缓存刷新请求
	 */
	public boolean trigger(Map<String, Object> param) {
		return trigger(param, false);
	}
	
	/**
	 * 向服务器查询数据，当数据有改变时会回调到onRequestSuccess处理数据
	 * @param param 参数
	 */
	public boolean trigger(Map<String, Object> param, boolean force) {
		boolean flag = false;
		
		// A null map adds nothing; a JSON failure is only logged, and the request still goes out.
		if (param != null) {
			try {
				mCacheProxy.httpClient().addPostDictionary(param);
			} catch (JSONException e) {
				Logger.w(this.getClass(), "" + e.getMessage());
			}
		}
		
		// The force flag stays set on the proxy for its later requests.
		mCacheProxy.setForceRequest(force);
		
		while (true) {
			CacheProxyResult cacheProxyResult = mCacheProxy.sendRequestWithRefreshCallBack(null);

			if (cacheProxyResult.success()) {
				
				// With page size 20, a count of 21 reports the page and loops to the next one,
				// while a count of 20 reports it and stops.
				if (mCacheProxy.getCacheMode() == CacheMode.listCache &&
						cacheProxyResult.count() > mCacheProxy.getPageSize()) {
					if (mOnRequestSuccess != null)
						mOnRequestSuccess.CallBackResult(cacheProxyResult);
					
					mCacheProxy.nextPage();
					continue;
				} else {
					if (mOnRequestSuccess != null)
						mOnRequestSuccess.CallBackResult(cacheProxyResult);
				}
				flag = true;
			}
			// A failed request leaves flag false, so onComplete is skipped and false is returned.
			break;
		}
	
		if (flag && mOnComplete != null)
			mOnComplete.triggerBlock();
		
		return flag;
	}
}
