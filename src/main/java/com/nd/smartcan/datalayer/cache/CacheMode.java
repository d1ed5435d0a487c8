package com.nd.smartcan.datalayer.cache;

/**
 * Chooses whether a CacheProxy caches a paged list or a single detail item.
 */
enum CacheMode {
	listCache,   //列表缓存
	detailCache, //详情缓存
}
