/*
 * Holds public winner lists keyed by an integer, each holding user records, plus a total that
 * callers set separately from the map's contents.
 */
package com.nd.android.u.tast.lottery.dataStructure;

import java.util.HashMap;
import java.util.List;

/**
 * 公开的抽奖记录的详细
 * 
 *
 */
public class RafflesListPublicDetail {
	
	// 按编号存储的公开名单列表
	private HashMap<Integer, List<LotUserData>> mHm = new HashMap<Integer, List<LotUserData>>();
	
	// 获奖总数
	private int mTotal;

	public HashMap<Integer, List<LotUserData>> getHm() {
		return mHm;
	}

	/**
	 * Replaces the map reference, so the default empty map is dropped.
	 */
	public void setHm(HashMap<Integer, List<LotUserData>> hm) {
		mHm = hm;
	}

	public int getTotal() {
		return mTotal;
	}

	public void setTotal(int total) {
		mTotal = total;
	}

}
