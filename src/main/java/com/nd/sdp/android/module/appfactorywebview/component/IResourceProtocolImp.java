/*
 * Implements the page resource protocol by handing page navigation to the component registered
 * under the web component URI, looked up from the AppFactory singleton. Every other protocol
 * method either has an empty body or returns a fixed value: a null page, false for registration
 * and registration checks, and an empty array for synchronous events. No state is kept between
 * calls apart from the log tag.
 */
package com.nd.sdp.android.module.appfactorywebview.component;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

import org.json.JSONObject;

/**
 * Page资源的获取协议实现
 */
public class IResourceProtocolImp implements IResourceProtocol {
	private final String TAG = "IResourceProtocolImp";

	@Override
	public void afterBuild(List<ComponentEntry> componentList) {   
	}
	
	@Override
	public void goPage(Context curContext, PageUri pageUri) {
		// The lookup runs on every call rather than once, so a web component registered after this
		// object was created is still found.
		ComponentBase htmlCom = AppFactory.instance().getComponent(
				"cmp://com.nd.sdp.webviewcomponent/web");
		if (htmlCom != null) {
			htmlCom.goPage(curContext, pageUri);
		} else {
			// With no component under that URI the navigation is dropped: only a warning is
			// logged, and the caller gets no exception or return value to detect it.
			Logger.w(TAG, "Component is null");
		}
	}

	@Override
	public PageWrapper getPage(Context curContext, PageUri pageUri) {
		return null;
	}

	@Override
	public void initialize(List<ComponentEntry> componentList, JSONObject config) {
		
	}

	@Override
	public boolean registerComponent(String uri, ComponentBase component) {
		return false;
	}


	@Override
	public void triggerEvent(Context curContext, String eventName,
			MapScriptable param) {
	}
	

	@Override
	public void triggerEventAsync(Context curContext, String eventName,
			MapScriptable param) {
	}

	@Override
	public void registerEvent(Context curContext, String uri, String type,
			String jsCallBackId) {
	}

	@Override
	public void registerEvent(Context curContext, String uri, String type,
			String jsCallBackId, boolean buildTime) {
	}

	@Override
	public boolean haveRegister(String uri) {
		return false;
	}

	@Override
	public MapScriptable[] triggerEventSync(Context curContext,
			String eventName, MapScriptable param) {
		// A zero-length array rather than null, so callers can loop over the result without a null
		// check.
		return new MapScriptable[0];
	}

	@Override
	public void goPageForResult(PageUri pageUri,
			ICallBackListener listener) {
	}

	@Override
	public void onDestroy() {
		
	}
	
}
