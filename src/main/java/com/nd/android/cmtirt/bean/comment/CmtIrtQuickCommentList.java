package com.nd.android.cmtirt.bean.comment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

import java.util.List;

/**
 * List of quick comments; items is null when absent from the response, and count is read
 * separately from the server.
 */
@SuppressWarnings("serial")
public class CmtIrtQuickCommentList extends CmtIrtBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("count")
    private int mCount;
    
    @JsonProperty("items")
    private List<CmtIrtQuickComment> mItems;

    /**
     * @return the mCount
     */
    public int getCount() {
        return mCount;
    }

    /**
     * @param count the mCount to set
     */
    public void setCount(int count) {
        this.mCount = count;
    }

    /**
     * @return the mItems
     */
    public List<CmtIrtQuickComment> getItems() {
        return mItems;
    }

    /**
     * @param items the mItems to set
     */
    public void setItems(List<CmtIrtQuickComment> items) {
        this.mItems = items;
    }
}
