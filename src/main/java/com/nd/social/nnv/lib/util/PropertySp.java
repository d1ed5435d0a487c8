/*
 * Same lazy singleton pattern as JsCallPrefs but on a different file name, so property data is
 * kept apart from the JS call data; later Contexts are ignored.
 */
package com.nd.social.nnv.lib.util;

import android.content.Context;

/**
 * 属性保存
 *
 */
public class PropertySp extends NnvSpBase {

	private static PropertySp instance;
	/**
	 * 属性数据
	 */
	private static final String PREFS_FILE = "nnv_property_data_sp";

	public static PropertySp getInstance(Context context) {
		if (instance == null) {
			instance = new PropertySp(context);
		}

		return instance;
	}

	private PropertySp(Context context) {
		super(context, PREFS_FILE);
	}
}
