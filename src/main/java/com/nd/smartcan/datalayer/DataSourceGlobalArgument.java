/*
 * Keeps one static map of arguments shared by the whole process. bindGlobalArgument pushes every
 * entry into a data layer through applyParam, so bindings made afterwards need another push.
 */
package com.nd.smartcan.datalayer;

import com.nd.smartcan.datalayer.interfaces.IDataLayer;

import java.util.HashMap;
import java.util.Map;

public class DataSourceGlobalArgument {

	protected static Map<String, Object> mGlobalBindArgument = new HashMap<String, Object>();

	public static void bindArgument(String param, Object value) {
		mGlobalBindArgument.put(param, value);
	}

	public static void unBindArgument(String param) {
		mGlobalBindArgument.remove(param);
	}
	
	public static void bindGlobalArgument(IDataLayer dl){
		dl.applyParam(mGlobalBindArgument);
	}
}
