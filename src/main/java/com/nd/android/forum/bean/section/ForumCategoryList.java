/*
 * Wraps a JSON object whose "items" array becomes a list of ForumCategoryInfo and whose "count"
 * becomes an int, with accessors only.
 */
package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

import java.util.List;

public class ForumCategoryList extends ForumBaseType {

	private static final long serialVersionUID = 5607117804420986093L;
	@JsonProperty("items")
    private List<ForumCategoryInfo> mItems;
	/**
	 * count is read from its own key and is never derived from items.size(), so nothing here keeps
	 * the two equal; a missing "items" key leaves the list null.
	 */
	@JsonProperty("count")
    private int mCount;
	
	public List<ForumCategoryInfo> getItems() {
		return mItems;
	}
	public void setItems(List<ForumCategoryInfo> items) {
		mItems = items;
	}
	public int getCount() {
		return mCount;
	}
	public void setCount(int count) {
		mCount = count;
	}
}
