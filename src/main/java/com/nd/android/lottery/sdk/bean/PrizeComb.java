/*
 * Prize category inside a winners list, mapped from JSON: rank, image id, and the cate_id and
 * cate_name keys, which the class exposes as getId and getName. Jackpot holds a list of these in
 * its items.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PrizeComb {

	@JsonProperty("rank")
	private int mRank;

	/**
	 * 奖品类别id
	 */
	@JsonProperty("cate_id")
	private long mId;

	@JsonProperty("imgfile_id")
	private String mImageId;

	public String getImageId() {
		return mImageId;
	}

	public void setImageId(String pImageId) {
		mImageId = pImageId;
	}

	public int getRank() {
		return mRank;
	}

	public void setRank(int pRank) {
		mRank = pRank;
	}

	/**
	 * 奖品类别名称
	 */
	@JsonProperty("cate_name")
	private String mName;

	public long getId() {
		return mId;
	}

	public void setId(long pId) {
		mId = pId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String pName) {
		mName = pName;
	}

}
