/*
 * Wraps a JSON object whose "items" array becomes a list of ForumSectionUserInfo and whose "count"
 * becomes an int, with accessors only.
 */
package com.nd.android.forum.bean.user;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

import java.util.List;

public class ForumSectionUserList extends ForumBaseType {

	private static final long serialVersionUID = 5607117804420986093L;
	@JsonProperty("items")
    private List<ForumSectionUserInfo> mItems;
	/**
	 * count is read from its own key and not from the list, and items is null when the key is
	 * missing.
	 */
	@JsonProperty("count")
    private int mCount;
	
	public List<ForumSectionUserInfo> getItems() {
		return mItems;
	}
	public void setItems(List<ForumSectionUserInfo> items) {
		mItems = items;
	}
	public int getCount() {
		return mCount;
	}
	public void setCount(int count) {
		mCount = count;
	}
}
