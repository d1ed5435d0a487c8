/*
 * Jackson bean that carries only an item id, written as item_id. It has a setter but no getter,
 * and unknown JSON fields are ignored.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 礼包：打开礼包的请求体，及礼包中的一项
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GiftDetail {

	@JsonProperty("item_id")
	private int itemId;

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
}
