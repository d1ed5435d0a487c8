package com.nd.schoollife.common.utils.ui;

/**
 *日志打印工具类
 * 
 */
public final class LogUtil {
    private LogUtil() {
    }
	/**
	 * Every level method below has an empty body, so calls to LogUtil print nothing.
	 */
	public static final String TAG = LogUtil.class.getSimpleName();

	/**
	 *  Log.v的调试级别最低，verbose:啰嗦 .系统会绝大部分Log．V 
	 * @param tag String 
	 * @param info String
	 */
	public static void v(String tag, String info) {
	}

	/**
	 * Log.d 调试级别 debug 
	 * @param tag String
	 * @param info String
	 */
	public static void d(String tag, String info) {
	}



	/**
	 * Log.e error级别
	 * @param tag String
	 * @param info String 
	 */
	public static void e(String tag, String info) {
	}

	/**
	 * Log.i information提示
	 * @param tag
	 * @param info
	 */
	public static void i(String tag, String info) {
	}


	/**
	 * Log.w 警告提示级别
	 * @param tag
	 * @param info
	 */
	public static void w(String tag, String info) {
	}


}
