/*
 * Holds search results parsed from JSON as an int count and a list of ForumSearchInfo, with
 * getters and setters only.
 */
package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

import java.util.List;

public class ForumSearchList extends ForumBaseType {

	private static final long serialVersionUID = 5607117804420986093L;
	/**
	 * count comes from its own key and not from the list, and a missing "items" key leaves
	 * getItems returning null rather than an empty list.
	 */
	@JsonProperty("count")
	private int mCount;
	@JsonProperty("items")
	private List<ForumSearchInfo> mItems;
	
	public int getCount() {
		return mCount;
	}
	public void setCount(int count) {
		mCount = count;
	}
	public List<ForumSearchInfo> getItems() {
		return mItems;
	}
	public void setItems(List<ForumSearchInfo> items) {
		mItems = items;
	}
	
}
