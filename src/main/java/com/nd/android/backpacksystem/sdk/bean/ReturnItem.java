/*
 * Jackson bean that wraps the items list from JSON. getItems returns null when that field is
 * absent.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 打开礼包的结果：放入背包的物品
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReturnItem {

	@JsonProperty("items")
	private List<Item> items;

	public List<Item> getItems() {
		return items;
	}
}
