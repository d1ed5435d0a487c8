package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Paged result as sent by the server: "items" holds the rows, "count" is a separate number from
 * the server and need not equal items.size().
 */
public class BaseDataList<T> {
	@JsonProperty("items")
	private List<T> mItems;

	@JsonProperty("count")
	private int mCount;

	/**
	 * @return the mCount
	 */
	public int getCount() {
		return mCount;
	}

	/**
	 * @param pCount
	 *            the mCount to set
	 */
	public void setCount(int pCount) {
		this.mCount = pCount;
	}

	/**
	 * @return the mItems
	 */
	public List<T> getItems() {
		// May be null when the JSON has no "items" field.
		return mItems;
	}

	/**
	 * @param pItems
	 *            the mItems to set
	 */
	public void setItems(List<T> pItems) {
		this.mItems = pItems;
	}

}
