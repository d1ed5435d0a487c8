/*
 * Helpers that turn a numeric prize rank into its localized level name, and format a date as
 * year-month-day text.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;

import com.nd.android.lottery.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public final  class TaskPubFunction {
	private static final String TAG = "TaskPubFunction";
	/** 获奖等级名称列表 */
	private static String[] priseLevelNames;
	
	private TaskPubFunction(){}
	
	/**
	 * 获取等级名称
	 * 
	 * @param iRank
	 *            => 1 2 3 4
	 * @return: 一等奖 二等奖...
	 */
	public static String getLotRankString(Context context, int iRank) {
		// The array is loaded from the first context's resources and then cached in a static
		// field, so later calls reuse it whatever context they pass.
		if (priseLevelNames == null) {
			priseLevelNames = context.getResources().getStringArray(R.array.priselevel);
		}
		
		// Ranks start at 1, so a rank of 1 reads index 0. A rank of 0, a negative rank or one past
		// the array length gives "".
		if (iRank >= 1 && iRank <= priseLevelNames.length) {
			return priseLevelNames[iRank - 1];
		}
		return "";

	}


	/**
	 * 格式化日期
	 * 
	 * @param date
	 * @return
	 */
	public static String dateFormat(Date date) {
		// A new formatter is made on each call, which keeps this safe to call from any thread. A
		// null date is not checked for.
		SimpleDateFormat dateSDF = new SimpleDateFormat("yyyy-MM-dd");
		return dateSDF.format(date);
	}
}
