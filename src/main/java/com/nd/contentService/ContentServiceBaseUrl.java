/*
 * Enumerates the content service base addresses, one per deployment stage; each constant holds a
 * versioned root URL that getBaseUrl returns.
 */
package com.nd.contentService;

public enum ContentServiceBaseUrl {
	BASE_URL_DEV("http://cs-dev.example/v0.1/"),
	BASE_URL_DEBUG("http://cs-debug.example/v0.1/"),
	BASE_URL_PRE("http://cs-pre.example/v0.1/"),
	BASE_URL_OFFICIAL("http://cs.example/v0.1/");
	
	private final String mBaseUrl;
	ContentServiceBaseUrl(String iBaseUrl){
		mBaseUrl=iBaseUrl;
	}
	
	public String getBaseUrl(){
		return mBaseUrl;
	}
	
	
}
