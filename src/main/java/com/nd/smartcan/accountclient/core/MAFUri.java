/*
 * Central table of endpoint roots and request-path pieces for the account client. Path fragments
 * such as the version prefix and API model names are plain constants. Each of the three service
 * roots (account, session, content) is picked from a UCEnv by a switch on its integer value. A
 * null or unmatched value falls back to element 0 of the matching deprecated array, and each
 * no-argument overload resolves for UCEnv.Product.
 */
package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.accountclient.UCEnv;

public final class MAFUri implements java.io.Serializable{

	private static final long serialVersionUID = 6066038404055442044L;
	
	/**
	 * Private constructor: the class holds only static members and is never instantiated.
	 */
	private MAFUri(){}
	
	/**
	 * The version carries a trailing slash so a model name can be appended directly, e.g. "v0.93/"
	 * + "tokens" gives "v0.93/tokens".
	 */
	public static final String UC_VERSION = "v0.93/";
	public static final String API_MODEL_TOKEN = "tokens";
	public static final String API_MODEL_USER = "users";
	public static final String API_MODEL_SERVER_TIME = "server/time";
	public static final String API_MODEL_THIRD_TOKENS = "third_tokens";
	public static final String API_MODEL_SMS = "smses";
	
	
	public static final String CS_VERSION = "v0.1/";
	/**
	 * Unlike the roots below, this root is a single constant and does not vary with UCEnv.
	 */
	public static final String CS_GET_PRO_URL = "http://cdn-content.example/";

	@Deprecated
	public static final String HTTP_CONFIG_KEY_BASE_URL = "UCBaseUrl";
	@Deprecated
	public static final String HTTP_CONFIG_VALUE_BASE_URL = "${"+HTTP_CONFIG_KEY_BASE_URL+"}";
	
	/**
	 * Each VALUE constant wraps its key in ${...}, e.g. "${CSBaseUrl}". The deprecated key and
	 * this key are the same string, so both placeholders come out as "${UCBaseUrl}".
	 */
	public static final String HTTP_CONFIG_KEY_UC_BASE_URL = "UCBaseUrl";
	public static final String HTTP_CONFIG_VALUE_UC_BASE_URL = "${"+HTTP_CONFIG_KEY_UC_BASE_URL+"}";

	public static final String HTTP_CONFIG_KEY_CS_BASE_URL = "CSBaseUrl";
	public static final String HTTP_CONFIG_VALUE_CS_BASE_URL = "${"+HTTP_CONFIG_KEY_CS_BASE_URL+"}";

	public static final String HTTP_CONFIG_KEY_CS_SESSION_URL = "CSSessionUrl";
	public static final String HTTP_CONFIG_VALUE_CS_SESSION_URL = "${"+HTTP_CONFIG_KEY_CS_SESSION_URL+"}";

	
	/**
	 * Ordered by environment value 0 to 5, in the same order the switch below uses; the getters
	 * read only element 0, as their fallback.
	 */
	@Deprecated
	public static final String[] UC_SERVER_URL =
	{
		"https://account.example/",
		"http://account-dev.example/",
		"http://account-debug.example/",
		"http://account-qa.example/",
		"http://account-beta.example/",
		"https://account-cloud.example/",
	};
	
	public static String getUcServerUrl(){
		return getUcServerUrl(UCEnv.Product);
	}
	
	/**
	 * Returns the account root for ucEnv: getValue() 0 to 5 selects a fixed root, e.g. 3 yields
	 * the qa root. Null returns early, and any other value keeps the element-0 default.
	 */
	public static String getUcServerUrl(final UCEnv ucEnv){
		String url = UC_SERVER_URL[0];
		if(ucEnv == null) return url;
		
		switch (ucEnv.getValue()) {
			case 0:
				url = "https://account.example/";
				break;
			case 1:
				url = "http://account-dev.example/";
				break;
			case 2:
				url = "http://account-debug.example/";
				break;
			case 3:
				url = "http://account-qa.example/";
				break;
			case 4:
				url = "http://account-beta.example/";
				break;
			case 5:
				url = "https://account-cloud.example/";
				break;
		}
		return url;
	}
	
	@Deprecated
	public static final String[] CS_SESSION_URL =
	{
		"http://session.example/",
		"http://session-dev.example/",
		"http://session-debug.example/",
		"http://session-qa.example/",
		"http://session-beta.example/",
		"http://session-cloud.example/",
	};
	
	public static String getCsSessionUrl(){
		return getCsSessionUrl(UCEnv.Product);
	}
	
	/**
	 * Same selection as getUcServerUrl, applied to session roots; null or an unmatched value gives
	 * CS_SESSION_URL[0].
	 */
	public static String getCsSessionUrl(final UCEnv ucEnv){
		String url = CS_SESSION_URL[0];
		if(ucEnv == null) return url;
		
		switch (ucEnv.getValue()) {
			case 0:
				url = "http://session.example/";
				break;
			case 1:
				url = "http://session-dev.example/";
				break;
			case 2:
				url = "http://session-debug.example/";
				break;
			case 3:
				url = "http://session-qa.example/";
				break;
			case 4:
				url = "http://session-beta.example/";
				break;
			case 5:
				url = "http://session-cloud.example/";
				break;
		}
		return url;
	}
	
	@Deprecated
	public static final String[] CS_BASE_URL =
	{
		"http://content.example/",
		"http://content-dev.example/",
		"http://content-debug.example/",
		"http://content-qa.example/",
		"http://content-beta.example/",
		"http://content-cloud.example/",
	};
	
	public static String getCsBaseUrl(){
		return getCsBaseUrl(UCEnv.Product);
	}
	
	/**
	 * Same selection as getUcServerUrl, applied to content roots; null or an unmatched value gives
	 * CS_BASE_URL[0].
	 */
	public static String getCsBaseUrl(final UCEnv ucEnv){
		String url = CS_BASE_URL[0];
		if(ucEnv == null) return url;
		
		switch (ucEnv.getValue()) {
			case 0:
				url = "http://content.example/";
				break;
			case 1:
				url = "http://content-dev.example/";
				break;
			case 2:
				url = "http://content-debug.example/";
				break;
			case 3:
				url = "http://content-qa.example/";
				break;
			case 4:
				url = "http://content-beta.example/";
				break;
			case 5:
				url = "http://content-cloud.example/";
				break;
		}
		return url;
	}
}
