/*
 * Carries one page of friendship results as Jackson maps them from JSON: the "count" field and the
 * "items" array, whose elements become MicroblogFriendshipUserInfo objects. The list is stored and
 * returned by reference, so callers share it with this object.
 */
package com.nd.android.weibo.bean.relation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

public class MicroblogFriendshipUserList extends MicroblogBaseType {

    private static final long serialVersionUID = 8277033148371276848L;

    /**
     * Filled from the JSON on its own; nothing here keeps it equal to the size of the items list.
     */
    @JsonProperty("count")
    private int mCount;

    @JsonProperty("items")
    private List<MicroblogFriendshipUserInfo> mItems;

    /**
     * @return the mItems
     */
    public List<MicroblogFriendshipUserInfo> getItems() {
        return mItems;
    }

    /**
     * @param items
     *            the mItems to set
     */
    public void setItems(List<MicroblogFriendshipUserInfo> items) {
        this.mItems = items;
    }

    /**
     * @return the mCount
     */
    public int getCount() {
        return mCount;
    }

    /**
     * @param count
     *            the mCount to set
     */
    public void setCount(int count) {
        this.mCount = count;
    }

}
