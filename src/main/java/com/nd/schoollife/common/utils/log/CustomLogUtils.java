package com.nd.schoollife.common.utils.log;

import android.util.Log;

/***
 * 自定义的输出日志的工具
 */
public class CustomLogUtils {

	/***
	 * 写入日志到文件
	 *
	 * @param strOperate
	 * @param lTimeStart
	 * @param boolResult
	 */
	public static void writeLogToFile(String strOperate, long lTimeStart, boolean boolResult) {

	}

	/***
	 * 返回操作记录字符串
	 *
	 * @param strOperate
	 * @param lTimeStart
	 * @param boolResult
	 * @return
	 */
	public static String createOperator(String strOperate, long lTimeStart, boolean boolResult) {
		// The text starts with strOperate, then the result, then the elapsed time.
		StringBuilder sbInfo = new StringBuilder(strOperate);
		if (boolResult)
			sbInfo.append(" result:success ");
		else
			sbInfo.append(" result:fail ");

		// The elapsed time is measured from lTimeStart to this call, in milliseconds, so pass a
		// System.currentTimeMillis() value; a start of 1000 read at 1250 appends 250.
		sbInfo.append(",耗时：");
		sbInfo.append(System.currentTimeMillis() - lTimeStart);
		// The trailing blank lines only space out entries in the FORUM_TIME log output.
		sbInfo.append("\r\n\r\n\r\n\r\n");

		Log.d("FORUM_TIME", sbInfo.toString());
		return sbInfo.toString();
	}

}
