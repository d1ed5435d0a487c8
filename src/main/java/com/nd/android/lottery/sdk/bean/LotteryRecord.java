/*
 * Describes one prize a user has won, as Jackson maps it from the server's JSON: who won, which
 * prize and at what rank, when, the flag for how it was won, delivery status, and an optional set
 * of prizes to choose from. needPickPrize decides from mOptionalPrizes alone whether a choice is
 * still pending. Status values are meant to match STATUS_UNCONFIRMED, STATUS_UNSENT and
 * STATUS_SENT.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 中奖纪录
 */
public class LotteryRecord {
	/**
	 * 未填写
	 */
	public static final int STATUS_UNCONFIRMED = 0;
	/**
	 * 未发送
	 */
	public static final int STATUS_UNSENT = 1;

	/**
	 * 已发送
	 */
	public static final int STATUS_SENT = 2;

	/** id */
	@JsonProperty("id")
	private long mId;

	/** 中奖者uid */
	@JsonProperty("uid")
	private long mUid;

	/** 中奖者姓名 */
	private String mUserName;

	/** 奖品id */
	@JsonProperty("prize_id")
	private long mPrizeId;

	/** 奖品名称 */
	@JsonProperty("prize_name")
	private String mPrizeName;

	/** 创建时间 */
	@JsonProperty("create_dt")
	private long mCreateDate;
    
	/** 拍照的 file id */
	@JsonProperty("imgfile_id")
	private String mImageId;
	/** 奖品等级 */
	@JsonProperty("rank")
	private int mRank;

	/** 拍照留念 */
	@JsonProperty("comment")
	private String comment;

	/** 中奖方式 */
	@JsonProperty("flag")
	private int mType;
	/**
	 * 状态：0未填; 1未发; 2已发;
	 */
	@JsonProperty("status")
	private int mStatus;

	/**
	 * 是否发短信...
	 */
	@JsonProperty("sale")
	private int mSale;

	/**
	 * 对于多个奖品自选的奖励
	 */
	@JsonProperty("cate_id")
	private long mCateId;
	/**
	 * Prizes the winner may choose from, read from select_prizes; a non-empty list is what
	 * needPickPrize treats as an open choice.
	 */
	@JsonProperty("select_prizes")
	private List<Prize> mOptionalPrizes;
	@JsonProperty("select_description")
	private String mSelectDesc;
	/**
	 * The JSON key description is stored as the claim message and read back through
	 * getClaimMessage.
	 */
	@JsonProperty("description")
	private String mClaimMessage;
	/**
	 * Held as an int, whereas Jackpot stores its turnid as a long.
	 */
	@JsonProperty("turn_id")
	private int mTurnId;

	/**
	 * True only when the list exists and has at least one entry. A null list and an empty one both
	 * give false, so a record with select_prizes [] needs no pick.
	 */
	public boolean needPickPrize() {
		return this.mOptionalPrizes != null && mOptionalPrizes.size() > 0;
	}

	public String getSelectDesc() {
		return mSelectDesc;
	}

	public void setSelectDesc(String desc) {
		this.mSelectDesc = desc;
	}

	public int getTurnId() {
		return this.mTurnId;
	}

	public void setTurnId(int turnId) {
		this.mTurnId = turnId;
	}

	public long getCateId() {
		return mCateId;
	}

	public void setCateId(long cateId) {
		this.mCateId = cateId;
	}

	public List<Prize> getOptionalPrizes() {
		return mOptionalPrizes;
	}

	public void setOptionalPrizes(List<Prize> optionalPrizes) {
		this.mOptionalPrizes = optionalPrizes;
	}

	public String getClaimMessage() {
		return this.mClaimMessage;
	}

	public void setClaimMessage(String message) {
		this.mClaimMessage = message;
	}

	public String getImageId() {
		return mImageId;
	}

	public void setImageId(String imageId) {
		this.mImageId = imageId;
	}

	public int getRank() {
		return mRank;
	}

	public void setRank(int pRank) {
		mRank = pRank;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String pComment) {
		comment = pComment;
	}

	public long getId() {
		return mId;
	}

	public void setId(long pId) {
		mId = pId;
	}

	public long getUid() {
		return mUid;
	}

	public void setUid(long pUid) {
		mUid = pUid;
	}

	/**
	 * The user name field has no JSON key annotation, so it is filled through this setter or by
	 * Jackson under the setter-derived name userName.
	 */
	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String pUserName) {
		mUserName = pUserName;
	}

	public long getCreateDate() {
		return mCreateDate;
	}

	public void setCreateDate(long pCreateDt) {
		mCreateDate = pCreateDt;
	}

	/**
	 * Compare the result with the STATUS_ constants rather than literals; the value comes straight
	 * from JSON and is not range-checked.
	 */
	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int pStatus) {
		mStatus = pStatus;
	}

	public int getSale() {
		return mSale;
	}

	public void setSale(int pSale) {
		mSale = pSale;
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

	/**
	 * Backed by the JSON flag key, even though the accessor is named type.
	 */
	public int getType() {
		return mType;
	}

	public void setType(int pType) {
		mType = pType;
	}

}
