/*
 * Immutable record of a component entry. It keeps the namespace, name, entry class, href, property
 * JSON and handler event list exactly as given, except for one namespace rewrite.
 */
package com.nd.smartcan.appfactory.component;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

import org.json.JSONObject;

/**
 * 组件入口模型类
 * <ul><li>mName</li><li>mNamespace</li><li>mEntryClass</li></ul>
 */
public final class ComponentEntry {
	
	public final String mNamespace;
	public final String mName;
	public final String mHref;
	public final String mEntryClass;
	public final JSONObject mProperty;
	public final List<HandlerEventInfo> mHandlerEventInfo;
	
	public ComponentEntry(String namespace, String name, final String setEntryClass, final String href, 
			JSONObject mJSONObject, List<HandlerEventInfo> mHandlerEventInfo) {		
		// Only namespace com.nd.smartcan.appfactory with name main_component is rewritten, to
		// com.nd.smartcan.appfactory.demo; every other pair is kept as is.
		if("com.nd.smartcan.appfactory".equals(namespace)
				&& "main_component".equals(name)) { //对main组件代码id做特殊处理，加上demo
			mNamespace = namespace + ".demo";
			Logger.i("ComponentEntry", "对main组件代码id做特殊处理，加上demo=" + mNamespace);			
		} else {
			this.mNamespace = namespace;
		}
		mName = name;
		mEntryClass = setEntryClass;
		mHref = href;
		mProperty = mJSONObject;
		this.mHandlerEventInfo = mHandlerEventInfo;
	}

}
