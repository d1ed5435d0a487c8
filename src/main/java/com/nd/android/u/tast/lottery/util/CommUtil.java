/*
 * Static helpers that check whether the device has a usable network and whether a string is made
 * only of digits.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

public final class CommUtil {

	/** Constructor for CommUtil */

	
	private CommUtil() {
		super();
	}

	public static boolean judgeNetWorkStatus(Context context) {
		boolean flag = false;
		
		// A null context gives false, as does having no active network.
		if (context == null) {
			return flag;
		}
		
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			flag = networkInfo.isAvailable();
		}
		return flag;
	}
	
	public static boolean isNumeric(String str) {
		// Null, empty and whitespace-only strings give false before the regex runs.
		if (str == null || "".equals(str.trim())) {
			return false;
		}
		// matches() must cover the whole string, so only ASCII digits pass: "123" is true, while
		// "12 ", "-5" and "1.5" are false.
		Pattern pattern = Pattern.compile("[0-9]*"); 
		return pattern.matcher(str).matches();
	}
}
