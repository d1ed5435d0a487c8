/*
 * Jackson-bound page of interactions built on CmtIrtBaseType: count, items and object_counter come
 * from the JSON keys of the same names, and the accessors store and return the references as
 * given.
 */
package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;

import java.util.List;

public class CmtIrtInterActionList extends CmtIrtBaseType {

	private static final long serialVersionUID = 8986017061249150264L;
	
	/**
	 * Read from the count key on its own; nothing here ties it to the size of items.
	 */
	@JsonProperty("count")
	private int mCount;
	
	@JsonProperty("items")
	private List<CmtIrtInterAction> mItems;
	
	@JsonProperty("object_counter")
	private CmtIrtObjectCounter mObjectCounter;

	public CmtIrtObjectCounter getObjectCounter() {
		return mObjectCounter;
	}

	public void setObjectCounter(CmtIrtObjectCounter objectCounter) {
		mObjectCounter = objectCounter;
	}

	public List<CmtIrtInterAction> getItems() {
		return mItems;
	}

	public void setItems(List<CmtIrtInterAction> items) {
		mItems = items;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		mCount = count;
	}
}
