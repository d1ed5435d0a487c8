/*
 * Groups lottery records under one rank, as Jackson reads them from JSON: the items list, the
 * server's count and the rank. The count is stored as sent and is not derived from items.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LotteryRecordGroup {

	@JsonProperty("items")
	private List<LotteryRecord> mItems;

	@JsonProperty("count")
	private int mCount;

	/**
	 * rank名次
	 */
	@JsonProperty("rank")
	private int mRank;

	public int getRank() {
		return mRank;
	}

	public void setRank(int rank) {
		this.mRank = rank;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		this.mCount = count;
	}

	public List<LotteryRecord> getItems() {
		return mItems;
	}

	public void setItems(List<LotteryRecord> items) {
		this.mItems = items;
	}

}
