package com.nd.android.forum.bean.post;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

import java.util.List;

/**
 * 论坛帖子列表
 */
public class ForumPostList extends ForumBaseType {
	/**
	 * 序列化id.
	 */
	private static final long serialVersionUID = 5607117804420986093L;

	@JsonProperty("items")
	private List<ForumPostInfo> mItems;

	/**
	 * The count is read as sent and is never checked against items.size(). If both keys are
	 * absent, items is null and count is 0.
	 */
	@JsonProperty("count")
	private int mCount;

	/**
	 * @return items
	 */
	public List<ForumPostInfo> getItems() {
		return mItems;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(List<ForumPostInfo> items) {
		this.mItems = items;
	}

	/**
	 * @return count
	 */
	public int getCount() {
		return mCount;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(int count) {
		this.mCount = count;
	}
}
