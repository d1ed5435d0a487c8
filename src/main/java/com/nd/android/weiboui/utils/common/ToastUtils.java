/*
 * Shows short or long Toasts from a literal string or a string resource id; the overloads without
 * a Context use GlobalSetting.applicationContext. The string overloads quietly skip a null
 * context, or a null string for the global one, while the resource-id overloads catch and print
 * any exception.
 */
package com.nd.android.weiboui.utils.common;

import android.content.Context;
import android.widget.Toast;

import com.nd.weibo.GlobalSetting;

/**
 * Toast公用类
 */
public class ToastUtils {

	public static void displayTimeShort(Context context, String string) {
		if (context != null) {
			Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
		}
	}

	public static void displayTimeLong(Context context, String string) {

		if (context != null) {
			Toast.makeText(context, string, Toast.LENGTH_LONG).show();
		}
	}

	public static void displayTimeShort(Context context, int strId) {
		try {
			Toast.makeText(context, context.getResources().getString(strId), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void display(Context context, String string) {
		if (context != null) {
			Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
		}
	}

	public static void display(Context context, int strId) {
		try {
			Toast.makeText(context, context.getResources().getString(strId), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void display(int strId) {
		try {
			// makeText resolves the resource id itself, and there is no context check, so any
			// failure lands in the catch.
			Toast.makeText(GlobalSetting.applicationContext, strId, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void display(String string) {
		// Only the string is checked here, because the context is the global one.
		if (string != null) {
			Toast.makeText(GlobalSetting.applicationContext, string, Toast.LENGTH_SHORT).show();
		}
	}

}
