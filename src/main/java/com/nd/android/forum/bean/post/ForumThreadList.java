package com.nd.android.forum.bean.post;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

import java.util.List;

/**
 * BBS回帖列表查询结果.
 *
 */
public class ForumThreadList extends ForumBaseType {

	/**
	 * 序列化id.
	 */
	private static final long serialVersionUID = 5607117804420986093L;
	
	@JsonProperty("items")
	private List<ForumThreadInfo> mItems;
	
	/**
	 * The count is taken as sent and is never compared with items.size(). If both keys are
	 * missing, items is null and count is 0.
	 */
	@JsonProperty("count")
	private int mCount;

	/**
	 * @return the items
	 */
	public List<ForumThreadInfo> getItems() {
		return mItems;
	}

	/**
	 * @param items the items to set
	 */
	public void setItems(List<ForumThreadInfo> items) {
		this.mItems = items;
	}

	/**
	 * @return the count
	 */
	public int getCount() {
		return mCount;
	}

	/**
	 * @param count the count to set
	 */
	public void setCount(int count) {
		this.mCount = count;
	}
	
} // end class ForumThreadList
