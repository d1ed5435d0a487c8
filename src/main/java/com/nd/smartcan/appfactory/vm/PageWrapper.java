/*
 * Holds a page class name plus optional string parameters, whose map is created lazily by the
 * first setParam call.
 */
package com.nd.smartcan.appfactory.vm;

import java.util.HashMap;

/**
 * Page 对象包装器
 *
 */
public class PageWrapper {
	private String mClassName;
	private HashMap<String, String> params = null;
	
	public PageWrapper(String clsName){
		this.mClassName = clsName;
	}
	
	public final String getClassName(){
		return this.mClassName;
	}
	
	public final void setParam(String key, String value){
		if(params == null){
			params = new HashMap<String, String>();
		}
		params.put(key, value);
	}
	
	public final String getParam(String key){
		return params == null?null:params.get(key);
	}
	

	public final void setParam(HashMap<String, String> wantSaveParams){
		if(params == null){
			params = new HashMap<String, String>();
		}
		
		if(wantSaveParams != null){
			params.putAll(wantSaveParams);
		}
	}
	
	
	/**
	 * Returns the internal map itself, or null if no setParam overload has run; the HashMap
	 * overload creates an empty map even when passed null.
	 */
	public final HashMap<String, String> getParam(){
		return params;
	}

}
