/*
 * Holds one page of MicroblogFriendshipUserExt records as Jackson binds it: the JSON key "items"
 * fills the list and "count" fills the number.
 */
package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

public class MicroblogFriendshipUserExtList extends MicroblogBaseType {

	private static final long serialVersionUID = 1L;

	@JsonProperty("items")
	private List<MicroblogFriendshipUserExt> mItems;

	/**
	 * Bound independently of mItems, so it need not match the list's size.
	 */
	@JsonProperty("count")
	private int mCount;

	public List<MicroblogFriendshipUserExt> getItems() {
		return mItems;
	}

	public void setItems(final List<MicroblogFriendshipUserExt> items) {
		this.mItems = items;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(final int count) {
		this.mCount = count;
	}
}
