package com.nd.android.cmtirt.bean.comment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

import java.util.List;

/**
 * One page of comments; count comes from the server and need not equal the size of items.
 */
@SuppressWarnings("serial")
public class CmtIrtCommentList extends CmtIrtBaseType {
	private static final long serialVersionUID = -1877140131483184180L;

	/**
	 * Stays null when the response has no items key, so callers must check before iterating.
	 */
	@JsonProperty("items")
	private List<CmtIrtComment> mItems;
	
	@JsonProperty("count")
	private int mCount;

	/**
	 * @return the mItems
	 */
	public List<CmtIrtComment> getItems() {
		return mItems;
	}

	/**
	 * @param items
	 *                the mItems to set
	 */
	public void setItems(List<CmtIrtComment> items) {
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
	 *                the mCount to set
	 */
	public void setCount(int count) {
		this.mCount = count;
	}
}
