/*
 * Creates CacheProxy instances from a type string and initialises them with an HttpWrapper and an
 * Api, setting list or detail cache mode first. An empty type gives CacheProxyImpl. A type ending
 * in ".js" instantiates the class given to setJsImplement and passes the type as the "js_parser"
 * option. Any other type is looked up in the lower-cased registry and then through Class.forName.
 * Creation failures are only logged and leave the result null.
 */
package com.nd.smartcan.datalayer.cache;

import android.annotation.SuppressLint;

import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.network.HttpWrapper;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class CacheProxyFactory {
	/**
	 * Must be set before ".js" types are requested; while it is null, the exception from
	 * newInstance is caught and logged, and null is returned.
	 */
	private static Class<?> mJsImplement;

	/**
	 * Filled by registerCacheProxyClass and consulted by getCacheProxyClass before falling back
	 * to Class.forName.
	 */
	private static Map<String, Object> mCacheProxyClassList = new HashMap<String, Object>();
	
	protected static CacheProxy getInstance(String type) {
		CacheProxy cp = null;
		
		// An empty type selects the built-in CacheProxyImpl.
		if (StringUtils.isEmpty(type)) {
			cp = new CacheProxyImpl();
		} else if (type.endsWith(".js")) {
			try {
				// The script name itself becomes the proxy's "js_parser" option.
				cp = (CacheProxy) mJsImplement.newInstance();
				//set cacheproxy parser script.
				cp.setOptionalParam("js_parser", type);
			} catch (Exception ex) {
				Logger.e(CacheProxyFactory.class, "invalid cacheproxy js implement");
			}
		} else {
			//按类名加载cacheproxy实现.
			Class<?> clazz = getCacheProxyClass(type); 
			try {
				cp = (CacheProxy)clazz.newInstance();
			} catch (Exception e) {
				Logger.e(CacheProxyFactory.class, "Create CacheProxy instance for type:" + type);
			}
		}

		return cp;
	}
	
	/**
	 * 用于列表查询的CacheProxy
	 * @param httpWrapper Http查询器
	 */
	public static CacheProxy initListRequestWithHttpWrapper(HttpWrapper httpWrapper, Api api) {
		return initListRequestWithHttpWrapper(httpWrapper, api, null);
	}
	
	public static CacheProxy initListRequestWithHttpWrapper(
			HttpWrapper httpWrapper, Api api, String type) {
		
		CacheProxy cp = getInstance(type);
		cp.setCacheMode(CacheMode.listCache);
		cp.init(httpWrapper, api);
		
		return cp;
	}

	public static CacheProxy initDetailRequestWithHttpWrapper(HttpWrapper httpWrapper, Api api) {
		return initDetailRequestWithHttpWrapper(httpWrapper, api, null);
	}
	
	public static CacheProxy initDetailRequestWithHttpWrapper(
			HttpWrapper httpWrapper, Api api, String type) {
		CacheProxy cp = getInstance(type);
		cp.setCacheMode(CacheMode.detailCache);
		cp.init(httpWrapper, api);
		
		return cp;
	}

	public static CacheProxy initWithHttpWrapper(HttpWrapper httpWrapper, Api api) {
		return initWithHttpWrapper(httpWrapper, api, null);		
	}
	
	/**
	 * No cache mode is set here, so the proxy keeps its own default.
	 */
	public static CacheProxy initWithHttpWrapper(HttpWrapper httpWrapper, Api api, String type) {
		CacheProxy cp = getInstance(type);
		cp.init(httpWrapper, api);
		
		return cp;
	}
	
	//=================================( 设置js实现的cacheproxy )===========================================
	
	public static void setJsImplement(Class<?> jscacheproxy) {
		mJsImplement = jscacheproxy;
	}
	
	//=================================( 自定义cacheproxy实现 )===========================================
	public static Class<?> getCacheProxyClass(String name) {
		// Registry lookups ignore case, but the Class.forName fallback uses the name exactly as
		// given: register("MyProxy", c) is then found by "myproxy".
		Class<?> clazz = (Class<?>) mCacheProxyClassList.get(name.toLowerCase());
		if (clazz != null) {
			return clazz;
		}
		try {
			clazz = Class.forName(name);
		} catch (ClassNotFoundException e) {
			Logger.w(CacheProxyFactory.class, "" + e.getMessage());
		}
		
		return clazz;
	}
	
	public static void registerCacheProxyClass(String name, Class<?> clazz) {
		// A later registration under the same name, compared without case, replaces the earlier
		// one.
		mCacheProxyClassList.put(name.toLowerCase(), clazz);
	}
}
