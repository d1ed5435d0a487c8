/*
 * Jackson bean for a page of counter results: the count value and the list of MicroblogCounterInfo
 * items, taken from the JSON keys count and items.
 */
package com.nd.android.weibo.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

public class MicroblogCounterList extends MicroblogBaseType{
    @JsonProperty("count")
    private int mCount;
    @JsonProperty("items")
    private List<MicroblogCounterInfo> mItems;

    private static final long serialVersionUID = 1L;
    
    public MicroblogCounterList() {
    }

    public List<MicroblogCounterInfo> getItems() {
        return mItems;
    }

    public void setItems(List<MicroblogCounterInfo> microblogList) {
        this.mItems = microblogList;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }
}
