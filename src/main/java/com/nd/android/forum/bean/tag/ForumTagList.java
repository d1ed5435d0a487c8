/*
 * Wraps a JSON object whose "items" array becomes a list of ForumTagInfo and whose "count" becomes
 * an int, with accessors only.
 */
package com.nd.android.forum.bean.tag;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

import java.util.List;

public class ForumTagList extends ForumBaseType {

	private static final long serialVersionUID = 5607117804420986093L;
	@JsonProperty("items")
    private List<ForumTagInfo> mItems;
	/**
	 * count is not derived from items, and a missing "items" key leaves the list null rather than
	 * empty.
	 */
	@JsonProperty("count")
    private int mCount;
	
	public List<ForumTagInfo> getItems() {
		return mItems;
	}
	public void setItems(List<ForumTagInfo> items) {
		mItems = items;
	}
	public int getCount() {
		return mCount;
	}
	public void setCount(int count) {
		mCount = count;
	}
}
