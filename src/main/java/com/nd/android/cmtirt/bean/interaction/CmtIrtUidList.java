/*
 * Jackson-bound page of user ids: items is read as a list of Long values and count as an int, each
 * from its own key, with plain accessors and no checks.
 */
package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

import java.util.List;

public class CmtIrtUidList extends CmtIrtBaseType {

	private static final long serialVersionUID = 8986017061249150264L;
	
	@JsonProperty("count")
	private int mCount;
	
	@JsonProperty("items")
	private List<Long> mItems;

	public List<Long> getItems() {
		return mItems;
	}

	public void setItems(List<Long> items) {
		mItems = items;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		mCount = count;
	}
	
}
