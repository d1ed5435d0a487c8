/*
 * Reads the default locale's language code and writes it into URLs as a language parameter.
 */
package com.nd.social.nnv.lib.util;

import java.util.Locale;

public class Utils {
	
	private Utils() {
	};

    /**
     * 获取当前系统的语言环境
     */
	public static String getLanguage(){
		Locale locale = Locale.getDefault();
		String strLanguage = locale.getLanguage();
		return strLanguage;
	}

	/**
	 * Null stays null. Without "language=" the parameter is appended after "?" or "&"; otherwise
	 * the first value is replaced: with locale en, "p?language=fr&x=1" becomes "p?language=en&x=1"
	 * and "p?language=fr" becomes "p?language=en".
	 */
	public static String addLanguage(String url) {
		if (null == url) {
			return null;
		}
		if (!url.contains("language=")) {  //url不包含language；在url后添加language

			if (url.contains("?")) {
				url += "&language=" + Utils.getLanguage();
			} else {
				url += "?language=" + Utils.getLanguage();
			}
		}else {//替换language参数值
			//language参数之前字符串
			String tmp = url.substring(0, url.indexOf("language="));
			String tmp1 = url.substring(url.indexOf("language="), url.length());
			if (tmp1.indexOf("&") != -1) {//tmp1中含有"&";替换"&"之前字符串
				String tmp2 = tmp1.substring(tmp1.indexOf("&"), tmp1.length());
				url = tmp + "language=" + Utils.getLanguage() + tmp2;
			}else if (tmp1.contains("=")) {//tmp1中不含"&"；替换"="之后字符串
				String tmp2 = tmp1.substring(0, tmp1.indexOf("=") + 1);
				url =tmp + tmp2 + Utils.getLanguage();
			}
		}
		return url;
	}
}
