/*
 * Lazily created single instance of NnvSpBase on its own preferences file name; the first caller's
 * Context builds it and later Contexts are ignored.
 */
package com.nd.social.nnv.lib.util;

import android.content.Context;

public class JsCallPrefs extends NnvSpBase {

	private static JsCallPrefs instance;
	private static final String PREFS_FILE = "nnv_save_data_sp";

	public static JsCallPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new JsCallPrefs(context);
		}

		return instance;
	}

	private JsCallPrefs(Context context) {
		super(context, PREFS_FILE);
	}
}
