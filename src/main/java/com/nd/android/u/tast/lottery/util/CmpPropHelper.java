/*
 * Reads settings and images for one component from the app framework, under a component id that is
 * held in a static field. Calling init replaces that id for every later lookup, and it starts out
 * holding the id written here. get returns a lazily created shared instance whose two lookups both
 * resolve the component again on each call.
 */
package com.nd.android.u.tast.lottery.util;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

public final  class CmpPropHelper {
	
	private static String mComponentId = "com.nd.social.lottery";
	
	private static CmpPropHelper instance = null;
	private CmpPropHelper() {
		
	}
	
	/**
	 * Sets the component id used by all later lookups. Call this before getProperty or
	 * getImageProperty when the default id does not fit.
	 */
	public static void init(String componentId) {
		mComponentId = componentId;
	}
	
	public static CmpPropHelper get() {
		if (instance == null) {
			instance = new CmpPropHelper();
		}
		return instance;
	}

	/**
	 * 通用方法：获取组建属性对应的值
	 */
	public String getProperty(String value, String defaultValue) {
		// The component is resolved on every call, so a component registered later is still found.
		ComponentBase componentBase = AppFactory.instance().getComponent(mComponentId);
		if (componentBase != null) {
			String str = componentBase.getProperty(value, defaultValue);
			// A null value, an empty value or a value of only whitespace counts as unset, so the
			// caller's default is returned instead.
			if ( str != null && !"".equals(str.trim())) {
				return str;
			}
		} else {
			Log.w("ComponentPropertyUtil", "@@ getComponent("+mComponentId+") = NULL");
		}
		return defaultValue;
	}

	/**
	 * Gets the image property.
	 * 通用方法：获取组建属性对应的图片资源
	 * @param value  the value
	 * @return the image property
	 */
	public BitmapDrawable getImageProperty(String value) {
		BitmapDrawable subDomainImage = null;
		// Returns null when the component is missing or has no image for the key, so callers must
		// handle null.
		ComponentBase componentBase = AppFactory.instance().getComponent(mComponentId);
		if (componentBase != null) {
			subDomainImage = componentBase.getPropertyImage(value);
		} else {
			Log.w("ComponentPropertyUtil", "@@ getComponent("+mComponentId+") = NULL");
		}
		return subDomainImage;
	}
}
