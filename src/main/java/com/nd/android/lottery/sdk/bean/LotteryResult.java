/*
 * Result of one draw, mapped from JSON by Jackson: the prize won, its rank, image and comment, the
 * flag for how it was won, and the category and option list used when the winner must choose.
 * needPickPrize tells callers whether such a choice is pending. Unlike LotteryRecord, the option
 * list arrives under the key prizes rather than select_prizes.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 抽奖返回实体
 */
public class LotteryResult 
{
    /** id */
    @JsonProperty("id")
    private long mId;
    
    /** 奖品id */
    @JsonProperty("prize_id")
    private long mPrizeId;
    
    /** 奖品名称 */
    @JsonProperty("prize_name")
    private String mPrizeName;
    
    
    /** 拍照的 file id */
    @JsonProperty("imgfile_id")
    private String mImageId;
    /** 奖品等级 */
    @JsonProperty("rank")
    private int mRank;
    
    /** 拍照留念  */
    @JsonProperty("comment")
    private String comment;
    
    /** 中奖方式 */
    @JsonProperty("flag")
    private int mType;
    
 
    
    /**
     * 对于多个奖品自选的奖励
     */
    @JsonProperty("cate_id")
    private long mCateId;
    
    /**
     * Key here is prizes; a non-empty list means the winner still has to choose one.
     */
    @JsonProperty("prizes")
    private List<Prize> mOptionalPrizes;
    
    
    
    private int turnId;
    
    /**
     * False for both a null and an empty list, so a response without a prizes key needs no pick.
     */
    public boolean needPickPrize(){
    	return this.mOptionalPrizes != null && this.mOptionalPrizes.size() > 0;
    }
    

	public int getTurnId() {
		return turnId;
	}

	public void setTurnId(int turnId) {
		this.turnId = turnId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getImageId() {
		return mImageId;
	}

	public void setImageId(String imageId) {
		this.mImageId = imageId;
	}

	public long getId()
    {
        return mId;
    }
    public void setId(long pId)
    {
        mId = pId;
    }
    
    /**
     * Returns the value of the JSON flag key.
     */
    public int getType()
    {
        return mType;
    }
    public void setType(int pType)
    {
        mType = pType;
    }

    public int getRank()
    {
        return mRank;
    }
    public void setRank(int pRank)
    {
        mRank = pRank;
    }

    
    

    

    public long getCateId() {
		return mCateId;
	}
	public void setCateId(long cateId) {
		this.mCateId = cateId;
	}

	public long getPrizeId() {
		return mPrizeId;
	}
	public void setPrizeId(long pPrizeId) {
		mPrizeId = pPrizeId;
	}

    
    public String getPrizeName()
    {
        return mPrizeName;
    }
    public void setPrizeName(String pPrizeName)
    {
        mPrizeName = pPrizeName;
    }

    
   

    public List<Prize> getOptionalPrizes() {
		return mOptionalPrizes;
	}
	public void setOptionalPrizes(List<Prize> prizes) {
		this.mOptionalPrizes = prizes;
	}
}
