/*
 * Page of winners lists mapped from JSON. The count is kept as the server sent it and is not
 * derived from the size of items.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 中奖名单列表
 */
public class JackpotList
{
    @JsonProperty("count")
    private int mCount;

    @JsonProperty("items")
    private List<Jackpot> mItems;

    public int getCount()
    {
        return mCount;
    }
    public void setCount(int pCount)
    {
        mCount = pCount;
    }

    public List<Jackpot> getItems()
    {
        return mItems;
    }
    public void setItems(List<Jackpot> pItems)
    {
        mItems = pItems;
    }
}
