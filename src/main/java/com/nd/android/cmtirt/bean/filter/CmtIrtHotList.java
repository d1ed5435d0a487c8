/*
 * Jackson-bound page of hot items: count and items are read from the JSON keys of the same names,
 * and the accessors store and return the list as given.
 */
package com.nd.android.cmtirt.bean.filter;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CmtIrtHotList {

	private static final long serialVersionUID = 5607117804420986093L;

	@JsonProperty("count")
	private int mCount;

	@JsonProperty("items")
	private List<CmtIrtHotInfo> mItems;

	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		mCount = count;
	}

	public List<CmtIrtHotInfo> getItems() {
		return mItems;
	}

	public void setItems(List<CmtIrtHotInfo> itemsList) {
		mItems = itemsList;
	}

}
