/*
 * Holds one page of MicroblogCommentExt results as Jackson binds it: the JSON key "items" fills
 * mItems and "count" fills mCount.
 */
package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

public class MicroblogCommentExtList extends MicroblogBaseType {
	
	private static final long serialVersionUID = 1L;
	
	@JsonProperty("items")
	private List<MicroblogCommentExt> mItems;
	
	/**
	 * Bound separately from mItems, so nothing here keeps it equal to the list's size.
	 */
	@JsonProperty("count")
	private int mCount;

	public List<MicroblogCommentExt> getItems() {
		return mItems;
	}
	
	public void setItems(List<MicroblogCommentExt> items) {
		this.mItems = items;
	}
	
	public int getCount() {
		return mCount;
	}
	
	public void setCount(int count) {
		this.mCount = count;
	}
}
