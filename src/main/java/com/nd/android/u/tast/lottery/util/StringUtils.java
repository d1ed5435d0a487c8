/*
 * Text checks: isNumeric defers to CommUtil, and isDecimal uses its own regex.
 */
package com.nd.android.u.tast.lottery.util;

/**
 * 数字字符串的判断
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * 只由数字组成（无符号、无小数点）
	 */
	public static boolean isNumeric(String str) {
		return CommUtil.isNumeric(str);
	}

	/**
	 * 可带负号与一个小数点的数字，如 "12"、"-0.5"
	 */
	public static boolean isDecimal(String str) {
		// The whole string must match, so ".5", "1." and "+1" fail; null gives false.
		return str != null && str.matches("-?\\d+(\\.\\d+)?");
	}
}
