/*
 * Holds a public raffle result list with its totals and rank, and derives from the winners list
 * how many distinct prizes it contains.
 */
package com.nd.android.u.tast.lottery.dataStructure;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RafflesListPublic {
	private int mtotal = 0;
	private int mAllTotal = 0;
	private int mrank = 0;
	private List<LotUserData> mlotUserData;
	private int priseNum = 0;

	public int getTotal() {
		return mtotal;
	}

	public void setTotal(int total) {
		this.mtotal = total;
	}

	public int getAllTotal() {
		return mAllTotal;
	}

	public void setAllTotal(int total) {
		this.mAllTotal = total;
	}

	public int getRank() {
		return mrank;
	}

	public void setRank(int rank) {
		this.mrank = rank;
	}
	public int getpriseNum(){
		return priseNum ;
	}
	public List<LotUserData> getLotUserData() {
		return mlotUserData;
	}

	/**
	 * priseNum counts distinct prize_id values, so winners with prize ids 5, 5 and 7 give 2. Only
	 * the map's keys matter. An empty list gives 0 and a null list throws. The list is kept by
	 * reference, so later edits to it do not update priseNum.
	 */
	public void setLotUserData(List<LotUserData> lotUserData) {
		this.mlotUserData = lotUserData;
		priseNum = 0;
		Map<Long, Integer> temMap = new HashMap<Long, Integer>();
		for (LotUserData date : lotUserData) {
			if (!temMap.containsKey(date.getPrize_id())) {
				temMap.put(date.getPrize_id(), 1);
			}
		}
		priseNum = temMap.size();
		temMap.clear();

	}
}
