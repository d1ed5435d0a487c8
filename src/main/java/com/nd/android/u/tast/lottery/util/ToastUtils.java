/*
 * Static helpers that show short or long toasts from literal text or from string resources.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
	
	private ToastUtils() {
		
	}
	
	public static void displayTimeShort(Context ctx, String text) {
		// The text overloads skip a null context and show nothing. display(Context, String) does
		// the same as displayTimeShort(Context, String).
		if (ctx != null) {
			Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
		}
	}
	public static void displayTimeLong(Context ctx, String text) {
		if (ctx != null) {
			Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
		}
	}
	
	public static void displayTimeShort(Context ctx, int resId) {
		// The resource-id overloads do not check the context; a null context or a missing resource
		// throws inside the try and is only logged.
		try {
			Toast.makeText(ctx, ctx.getResources().getString(resId), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void display(Context ctx, String text) {
		if (ctx != null) {
			Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void display(Context ctx, int resId) {
		try {
			Toast.makeText(ctx, ctx.getResources().getString(resId), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
