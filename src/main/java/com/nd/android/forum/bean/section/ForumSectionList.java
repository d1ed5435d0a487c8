/*
 * Wraps a JSON object whose "items" array becomes a list of ForumSectionInfo and whose "count"
 * becomes an int, with accessors only.
 */
package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

import java.util.List;

public class ForumSectionList extends ForumBaseType {

	private static final long serialVersionUID = 5607117804420986093L;
	@JsonProperty("items")
    private List<ForumSectionInfo> mItems;
	/**
	 * count is a separate key, so the list size and count can differ, and items is null when the
	 * key is missing.
	 */
	@JsonProperty("count")
    private int mCount;
	
	public List<ForumSectionInfo> getItems() {
		return mItems;
	}
	public void setItems(List<ForumSectionInfo> items) {
		mItems = items;
	}
	public int getCount() {
		return mCount;
	}
	public void setCount(int count) {
		mCount = count;
	}
}
