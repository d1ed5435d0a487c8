/*
 * Holds one winners-list entry that Jackson fills from JSON: the turn id, total, section and
 * lottery type of a draw, plus the prize categories in items. JackpotList carries a list of these.
 * Any key missing from the JSON leaves the Java default in place: a null list or zero numbers.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 中奖名单
 */
public class Jackpot
{
    /**
     * Stays null when the JSON has no items key, so check it before iterating.
     */
    @JsonProperty("items")
    private List<PrizeComb> mItems;

    @JsonProperty("turnid")
    private long mTurnId;    
    @JsonProperty("total")
    private int mTotal;
    @JsonProperty("section")
    private int mSection;
    @JsonProperty("lotterytype")
    private int mLotteryType;
    
 
    public List<PrizeComb> getItems()
    {
        return mItems;
    }
    public void setItems(List<PrizeComb> pItems)
    {
        mItems = pItems;
    }

    public long getTurnId()
    {
        return mTurnId;
    }
    public void setTurnId(long pTurnId)
    {
        mTurnId = pTurnId;
    }

    public int getTotal()
    {
        return mTotal;
    }
    public void setTotal(int pTotal)
    {
        mTotal = pTotal;
    }

    public int getSection()
    {
        return mSection;
    }
    public void setSection(int pSection)
    {
        mSection = pSection;
    }
    public int getLotteryType() {
		return mLotteryType;
	}
	public void setLotteryType(int pLotteryType) {
		mLotteryType = pLotteryType;
	}    
    
}
