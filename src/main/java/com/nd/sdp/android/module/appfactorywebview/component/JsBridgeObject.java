/*
 * Pairs a name with an object, both held in public mutable fields.
 */
package com.nd.sdp.android.module.appfactorywebview.component;

public class JsBridgeObject {

	public String jsName;
	public Object jsObj;
	
	public JsBridgeObject(String jsName, Object jsObj) {
		this.jsName = jsName;
		this.jsObj = jsObj;
	}
	
}
