/*
 * @JsonProperty binds the JSON keys items and count to the m-prefixed fields; mCount is read from
 * the response and is not computed from the list's size.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 按等级分组的中奖记录列表
 */
public class LotteryRecordGroupList {

	@JsonProperty("items")
	private List<LotteryRecordGroup> mItems;

	@JsonProperty("count")
	private int mCount;

	public List<LotteryRecordGroup> getItems() {
		return mItems;
	}

	public void setItems(List<LotteryRecordGroup> items) {
		mItems = items;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		mCount = count;
	}
}
