/*
 * Converts between byte counts and readable size strings, using 1024 as the step between units.
 * Parsing accepts a plain integer, or a number with a B/K/M/G style unit, and returns 0 for null
 * or unparsable input. Formatting picks the largest of B, KB, MB and GB that keeps the value below
 * 1024, or GB for anything larger, and rounds to the requested number of decimals.
 */
package com.nd.smartcan.commons.util.helper;

import com.nd.smartcan.commons.util.logger.Logger;

public class SizeFormater {
	private final static String TAG = "SizeFormater";

	/**
	 * 将格式为"1.5 MB"或"1.5M"格式转换为Long
	 * 
	 * @param size
	 * @return
	 */
	public static long parseSizeStringToLong(String size) {
		long result = 0;
		try {
			if (size != null) {
				try {
					// A plain integer string such as "2048" is returned as is; anything else goes
					// through the character scan below.
					result = Long.parseLong(size);
				} catch (NumberFormatException e) {
					String fixSize = "";
					String pre = "";
					char ca;
					int len = size.length();
					// Digits and dots go into the number and every other character into the unit,
					// wherever they appear, so "1.5MB" splits into "1.5" and "MB".
					for (int i = 0; i < len; i++) {
						ca = size.charAt(i);
						if (Character.isDigit(ca) || ca == '.') {
							fixSize = fixSize + ca;
						} else {
							pre = pre + ca;
						}
					}
					pre = pre.trim();
					if ("".equals(fixSize)) {
						fixSize = "0";
					}
					// Input with several dots, such as "1.2.3", throws here and ends in the outer
					// catch, which leaves the result at 0.
					double tempSize = Double.parseDouble(fixSize);
					// The unit is compared whole after trimming, so " MB" matches "MB"
					// and the number is scaled: "1.5 MB" gives 1572864.
					if (pre.equalsIgnoreCase("KB") || pre.equalsIgnoreCase("K")) {
						tempSize = tempSize * (double) 1024;
					} else if (pre.equalsIgnoreCase("MB")
							|| pre.equalsIgnoreCase("M")) {
						tempSize = tempSize * 1024 * 1024;
					} else if (pre.equalsIgnoreCase("GB")
							|| pre.equalsIgnoreCase("G")) {
						tempSize = tempSize * 1024 * 1024 * 1024;
					}
					// An unknown unit leaves the number unscaled, and the cast drops any fraction,
					// so "2.7" gives 2 and "1.5 TB" gives 1.
					result = (long) tempSize;
				}
			}
		} catch (Exception exception) {
			Logger.w(TAG, ""+exception.getMessage());
		}
		return result;
	}

	/**
	 * 将Long转换为格式为"1.5MB"格式
	 * 
	 * @param size
	 * @return
	 */
	public static String parseLongToSizeString(long size,
			int retainedDecimalPlacesNum) {
		String result = null;
		float fSize = size;
		float scale;
		// The scale is 10 raised to the number of decimals; any value outside 1 to 4 rounds to a
		// whole number.
		switch (retainedDecimalPlacesNum) {
		case 1: // 保留1位小数点
			scale = 10.0f;
			break;
		case 2: // 保留2位小数点
			scale = 100.0f;
			break;
		case 3: // 保留3位小数点
			scale = 1000.0f;
			break;
		case 4: // 保留4位小数点
			scale = 10000.0f;
			break;
		default: // 不保留小数
			scale = 1.0f;
			break;
		}
		// Each level divides by 1024 once more, so 1536 with one decimal becomes 1.5 and then
		// "1.5KB". Because the quotient is a float, a trailing ".0" appears even with no decimals,
		// for example 1024 gives "1.0KB".
		if (fSize < 1024) {
			result = (float) (Math.round(fSize * scale)) / scale + "B";
		} else {
			fSize = (float) fSize / 1024;
			if (fSize < 1024) {
				result = (float) (Math.round(fSize * scale)) / scale + "KB";
			} else {
				fSize = (float) (fSize / 1024);
				if (fSize < 1024) {
					result = (float) (Math.round(fSize * scale)) / scale + "MB";
				} else {
					fSize = (float) fSize / 1024;
					result = (float) (Math.round(fSize * scale)) / scale + "GB";
				}
			}
		}
		return result;
	}
}
