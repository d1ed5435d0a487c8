/*
 * Full prize list from JSON: a total count and groups by rank, where each PrizeListGroup holds its
 * rank, count and prizes. Groups order themselves by rank, so sorting a list of them puts the
 * lowest rank number first.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 奖品列表
 */
public class PrizeList {
	/**
	 * 奖品列表
	 */
	@JsonProperty("items")
	private List<PrizeListGroup> mItems;

	/**
	 * 总奖品数量
	 */
	@JsonProperty("count")
	private int mTotal;

	public List<PrizeListGroup> getItems() {
		return mItems;
	}

	public void setItems(List<PrizeListGroup> pItems) {
		mItems = pItems;
	}

	public int getTotal() {
		return mTotal;
	}

	public void setTotal(int pTotal) {
		mTotal = pTotal;
	}

	/**
	 * 不同等级奖品集合
	 */
	public static class PrizeListGroup implements Comparable<PrizeListGroup> {
		/**
		 * 奖品等级
		 */
		@JsonProperty("rank")
		private int mRank;

		@JsonProperty("count")
		private int mCount;

		/**
		 * 奖品 item 列表
		 */
		@JsonProperty("items")
		private List<Prize> mItems;

		public List<Prize> getItems() {
			return mItems;
		}

		public void setItems(List<Prize> pItems) {
			mItems = pItems;
		}

		public int getRank() {
			return mRank;
		}

		public void setRank(int pRank) {
			mRank = pRank;
		}

		public int getCount() {
			return mCount;
		}

		public void setCount(int pCount) {
			mCount = pCount;
		}

		@Override
		public int compareTo(PrizeListGroup another) {
			// A null argument returns 1, ranking this group after it.
			if (null == another) {
				return 1;
			}
			// The difference of ranks gives ascending order, for example rank 1 against rank 3
			// yields -2, so rank 1 sorts first.
			return this.mRank - another.mRank;
		}

		@Override
		public boolean equals(Object o) {
			// Identity equality is kept, so two groups with the same rank compare as 0 yet are not
			// equal.
			return super.equals(o);
		}

		@Override
		public int hashCode() {
			return super.hashCode();
		}
	}
}
