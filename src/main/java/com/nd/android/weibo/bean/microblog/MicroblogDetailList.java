/*
 * Jackson bean for a list of microblogs: a count and the MicroblogInfo items, read from the JSON
 * keys count and items.
 */
package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

public class MicroblogDetailList extends MicroblogBaseType {
    @JsonProperty("count")
    private int mCount;
    @JsonProperty("items")
    private List<MicroblogInfo> mItems;

    private static final long serialVersionUID = 4272414503240923163L;
    public MicroblogDetailList() {
    }

    public List<MicroblogInfo> getItems() {
        return mItems;
    }

    public void setItems(List<MicroblogInfo> microblogList) {
        this.mItems = microblogList;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }
}
