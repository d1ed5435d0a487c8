package com.nd.android.forum.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

import java.util.List;

/**
 * 论坛版块计数列表查询结果.
 *
 */
public class ForumPostCounterList extends ForumBaseType {

	/**
	 * 序列化id.
	 */
	private static final long serialVersionUID = 5607117804420986093L;
	
	/**
	 * Stays null when the response has no items key, so callers must check before iterating.
	 */
	@JsonProperty("items")
	private List<ForumPostCounter> mItems;

	/**
	 * @return the items
	 */
	public List<ForumPostCounter> getItems() {
		return mItems;
	}

	/**
	 * @param items the items to set
	 */
	public void setItems(List<ForumPostCounter> items) {
		this.mItems = items;
	}
	
} // end class ForumPostCounterList
