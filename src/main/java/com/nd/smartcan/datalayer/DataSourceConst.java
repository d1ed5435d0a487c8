/*
 * Collects constant names for describing data sources: keys for paging, aliasing and script
 * conversion, keys for cache-proxy and database settings, and the type names of data-source kinds.
 * The strings are keys and type names. The two integers are values for the last-page condition.
 */
package com.nd.smartcan.datalayer;

public class DataSourceConst {

	/**
	 * Integer flags for the last-page condition. DataSourceBase keeps such a value in
	 * mLastPageCondition without interpreting it.
	 */
	public final static int kParamNameLastPageConditionZero = 0;
	public final static int kParamNameLastPageConditionLessThanPageSize = 1; // 少于pagesize时不再请求

	public final static String kParamNamePageSize = "pagesize";
	public final static String kParamNameLastPageCondition = "lastPageCondition";

	public final static String kParamNameAlias = "alias";
	public final static String kParamNameActionField = "action_field";

	public final static String kParamNameJsConvertor = "js_convertor";

	/**
	 * Cache-proxy keys, with "list" and "detail" declared beside them as mode values.
	 */
	public static final String kCacheProxyParamNameClassId = "classId";
	public static final String kCacheProxyParamNameExpire = "expire";
	public static final String kCacheProxyParamNameMode = "mode";
	public static final String kCacheProxyParamNameModeList = "list";
	public static final String kCacheProxyParamNameModeDetail = "detail";
	public static final String kCacheProxyParamNameJsParser = "js_parser";
	public static final String kCacheProxyParamNameApi = "api";
	public static final String kCacheProxyParamNameApiIdName = "name";
	public static final String kCacheProxyParamNameApiIdNameSpace = "ns";
	public static final String kCacheProxyParamNameApiId = "apiId";
	public static final String kCacheProxyParamNameApiHeader = "header";
	public static final String kCacheProxyParamNameApiUrl = "url";
	public static final String kCacheProxyParamNameApiPost = "param";

	public static final String kDbParamNameSql = "sql";

	public static final String kCacheProxyParamNameResponseField = "response_field";
	public static final String kCacheProxyParamNameResponseFieldKey = "key_field";
	public static final String kCacheProxyParamNameResponseFieldSort = "sort_field";

	/**
	 * These strings are compared exactly, so "PenddingRequest" must be used as written.
	 */
	public static final String kTypeCacheProxy = "cacheProxy";
	public static final String kTypeDb = "db";

	public static final String kTypeCacheSearch = "cacheSearch";
	public static final String kTypeIncrementCache = "incrementCache";
	public static final String kTypeList = "listMap";
	public static final String kTypeCombine = "combine";
	public static final String kTypePendingRequest = "PenddingRequest";
}
