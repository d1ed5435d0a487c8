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
		// The result lies in [rangeStart, rangeStart + rangeEnd - 1], so rangeEnd acts as a count,
		// not an upper bound; with 5 and 10 the result is 5 to 14. rangeEnd must be positive or
		// nextInt throws.
		int randNum = rand.nextInt(rangeEnd) + rangeStart;
		return randNum;
	}
}
