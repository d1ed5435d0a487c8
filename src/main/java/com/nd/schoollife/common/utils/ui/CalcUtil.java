package com.nd.schoollife.common.utils.ui;

import java.util.Random;

/**
 * 计算辅助工具
 * 
 */
public final class CalcUtil {
	
    private CalcUtil() {
    }
	
	/**
	 * 产生某一区间的随机整数
	 * @param rangeStart
	 * @param rangeEnd
	 * @return 
	 */
	public static int getIntRandomInRange(final int rangeStart,final int rangeEnd){
		Random rand = new Random();
		// The result lies in [rangeStart, rangeEnd - 1]; with 5 and 10 the result is 5 to 9.
		// rangeEnd must be greater than rangeStart or nextInt throws.
		int randNum = rand.nextInt(rangeEnd - rangeStart) + rangeStart;
		return randNum;
	}
}
