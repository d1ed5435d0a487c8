/*
 * Wraps the "items" JSON array of MicroblogIdol records, which Jackson fills into mItems through
 * the annotation.
 */
package com.nd.android.weibo.bean.relation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

public class MicroblogIdolList extends MicroblogBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("items")
    private List<MicroblogIdol> mItems;

    /**
     * @return the mItems
     */
    public List<MicroblogIdol> getItems() {
        // Returns the stored list itself, not a copy, and null when items was absent or never set.
        return mItems;
    }

    /**
     * @param items
     *            the mItems to set
     */
    public void setItems(List<MicroblogIdol> items) {
        this.mItems = items;
    }

}
