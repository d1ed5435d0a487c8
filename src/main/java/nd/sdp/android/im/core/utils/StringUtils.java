/*
 * Static helpers that parse numbers with a zero default and test strings for being empty or all
 * digits.
 */
package nd.sdp.android.im.core.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class StringUtils {
	/**
	 * construct function
	 */
	private StringUtils(){}

	/**
	 * Null, empty, non-numeric or out-of-range input all return 0, so a result of 0 cannot be told
	 * apart from a parsed "0".
	 */
	public static long getLong(String str) {
		long l = 0;
		try {
			l = Long.parseLong(str);
		} catch (Exception e) {
			// 解析失败时返回0
		}
		return l;
	}

	public static int getInt(String str) {
		int i = 0;
		try {
			i = Integer.parseInt(str);
		} catch (Exception e) {
			// 解析失败时返回0
		}
		return i;
	}
	/**
	 * 判断字符串是否全部为数字。
	 *
	 * @param str 需要判断的字符串
	 * @return true:如果字符串全部为数字;false:字符串中有其他字符
	 */
	public static boolean isNumeric(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		// The pattern would also accept an empty string, which is why empty input is rejected
		// above. "007" gives true; "-1" and "1.5" give false.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * 判断是否为空或者 null
	 *
	 * @param pString
	 * @return
	 */
	public static boolean isEmpty(String pString) {
		return pString == null || pString.length() == 0;
	}
}
