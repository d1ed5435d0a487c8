/*
 * Jackson bean for an item in the backpack: its id, type id, amount and expiry, with unknown JSON
 * fields ignored. getTypeId and getItemTypeId return the same type id. getItemTypeId is the one
 * that implements ItemTypeIdentifiable.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 背包中的物品
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Item implements ItemTypeIdentifiable {

	@JsonProperty("item_id")
	private int itemId;

	@JsonProperty("item_type_id")
	private int itemTypeId;

	@JsonProperty("amount")
	private int amount;

	/**
	 * 0：永不过期；否则到 expire_time 过期
	 */
	@JsonProperty("expire_enable")
	private int expireEnable;

	/**
	 * Meaningful only when expireEnable is nonzero.
	 */
	@JsonProperty("expire_time")
	private long expireTime;

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	@Override
	public int getItemTypeId() {
		return itemTypeId;
	}

	public int getTypeId() {
		return itemTypeId;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getExpireEnable() {
		return expireEnable;
	}

	public long getExpireTime() {
		return expireTime;
	}
}
