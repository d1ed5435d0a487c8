/*
 * One prize as served in JSON. It is used inside prize lists and in the option lists of
 * LotteryRecord and LotteryResult. It carries ids, full and short names, the category id and name,
 * the image id, rank, comment, the flag value, and text for selection and claiming. The TYPE_
 * constants name four prize kinds: real, virtual, nurturance and ERP experience. Fields are bound
 * by their annotated keys, so a key absent from the JSON leaves null or zero.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Prize {
	/**
	 * 实物
	 */
	public static final int TYPE_REAL = 1;

	/**
	 * 虚拟
	 */
	public static final int TYPE_VIRTUAL = 2;

	/**
	 * 育成
	 */
	public static final int TYPE_NURTURANCE = 3;

	/**
	 * ERP经验
	 */
	public static final int TYPE_ERP_EXP = 4;

	/**
	 * id
	 */
	@JsonProperty("id")
	private long mId;

	/**
	 * 奖品id
	 */
	@JsonProperty("prize_id")
	private long mPrizeId;

	/**
	 * 奖品名称
	 */
	@JsonProperty("prize_name")
	private String mPrizeName;

	/**
	 * Short display name from short_name, kept apart from the full prize_name.
	 */
	@JsonProperty("short_name")
	private String mShortName;
	/**
	 * cate_name
	 */
	@JsonProperty("cate_name")
	private String mPrizeCombName;
	/**
	 * file id
	 */
	@JsonProperty("imgfile_id")
	private String mImageId;

	/**
	 * 奖品等级
	 */
	@JsonProperty("rank")
	private int mRank;

	/**
	 * 拍照留念
	 */
	@JsonProperty("comment")
	private String comment;

	/**
	 * 中奖方式
	 */
	@JsonProperty("flag")
	private int mType;

	/**
	 * 对于多个奖品自选的奖励
	 */
	@JsonProperty("cate_id")
	private long mCateId;

	/**
	 * Read from select_description, the same key that LotteryRecord maps to mSelectDesc.
	 */
	@JsonProperty("select_description")
	private String selectDesc;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * The JSON key description maps to claimMessage here and to mClaimMessage in LotteryRecord;
	 * the field sits among accessors, but Jackson binds it by annotation, so its position does not
	 * matter.
	 */
	@JsonProperty("description")
	private String claimMessage;

	public String getClaimMessage() {
		return this.claimMessage;
	}

	public void setClaimMessage(String claimMessage) {
		this.claimMessage = claimMessage;
	}

	public String getSelectDesc() {
		return selectDesc;
	}

	public void setSelectDesc(String selectDesc) {
		this.selectDesc = selectDesc;
	}

	public String getImageId() {
		return mImageId;
	}

	public void setImageId(String imageId) {
		this.mImageId = imageId;
	}

	public long getId() {
		return mId;
	}

	public void setId(long pId) {
		mId = pId;
	}

	public int getType() {
		return mType;
	}

	public void setType(int pType) {
		mType = pType;
	}

	public int getRank() {
		return mRank;
	}

	public void setRank(int pRank) {
		mRank = pRank;
	}

	public long getCateId() {
		return mCateId;
	}

	public void setCateId(long cateId) {
		this.mCateId = cateId;
	}

	/**
	 * Returns the cate_name value; PrizeComb exposes the same key through getName.
	 */
	public String getPrizeCombName() {
		return mPrizeCombName;
	}

	public void setPrizeCombName(String pPrizeCombName) {
		mPrizeCombName = pPrizeCombName;
	}

	public long getPrizeId() {
		return mPrizeId;
	}

	public void setPrizeId(long pPrizeId) {
		mPrizeId = pPrizeId;
	}

	public String getPrizeName() {
		return mPrizeName;
	}

	public void setPrizeName(String pPrizeName) {
		mPrizeName = pPrizeName;
	}

	public String getShortName() {
		return mShortName;
	}

	public void setShortName(String pShortName) {
		mShortName = pShortName;
	}

}
