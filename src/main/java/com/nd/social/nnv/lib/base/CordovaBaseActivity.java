/*
 * Deprecated Cordova base that tracks itself in ActivityStack2. After initComponent has called
 * Cordova's init to create appView, it exposes the HTTP and storage bridges to the loaded pages.
 */
package com.nd.social.nnv.lib.base;

import android.os.Bundle;

import com.nd.social.nnv.lib.jscall.Common;
import com.nd.social.nnv.lib.jscall.JsHttpRequest;
import com.nd.social.nnv.lib.jscall.JsSaveSp;

import org.apache.cordova.CordovaActivity;

import utils.ActivityStack2;

/**
 * @Description Cordova Activity的Base Activity
 */
@Deprecated
public class CordovaBaseActivity extends CordovaActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ActivityStack2.push(this);
		initComponent();
		if (null != appView) {
			appView.addJavascriptInterface(new JsHttpRequest(appView), Common.JS_CALL_HTTP_REQ);
			appView.addJavascriptInterface(new JsSaveSp(getApplicationContext()), Common.JS_CALL_SAVE_SP);
		}
	}

	/**
	 * Subclasses that override this should still call super, so that appView exists before the
	 * bridges are added in onCreate.
	 */
	protected void initComponent() {
		super.init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityStack2.remove(this);
	}
}
