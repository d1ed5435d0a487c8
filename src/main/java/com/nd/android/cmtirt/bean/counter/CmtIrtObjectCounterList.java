/*
 * Wraps the items array of a counter response as a list of per-object counters; with no items key,
 * the list stays null, not empty.
 */
package com.nd.android.cmtirt.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

import java.util.List;

@SuppressWarnings("serial")
public class CmtIrtObjectCounterList extends CmtIrtBaseType {
    private static final long serialVersionUID = -1877140131483184180L;

    @JsonProperty("items")
    private List<CmtIrtObjectCounter> mItems;

    /**
     * @return the mItems
     */
    public List<CmtIrtObjectCounter> getItems() {
        return mItems;
    }

    /**
     * @param items
     *                the mItems to set
     */
    public void setItems(List<CmtIrtObjectCounter> items) {
        this.mItems = items;
    }
}
