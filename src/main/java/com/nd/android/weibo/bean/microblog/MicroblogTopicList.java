/*
 * Jackson bean for a page of topics, with the count and the MicroblogTopic items from the JSON
 * keys count and items.
 */
package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

public class MicroblogTopicList extends MicroblogBaseType {
	@JsonProperty("count")
	private int mCount;
	@JsonProperty("items")
	private List<MicroblogTopic> mItems;

	private static final long serialVersionUID = 5607117804420986093L;

	public List<MicroblogTopic> getItems() {
		return mItems;
	}

	public void setItems(List<MicroblogTopic> microblogList) {
		this.mItems = microblogList;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		this.mCount = count;
	}
}
