/*
 * Read-only Jackson bean for one flower ranking entry (rank, user id and amount), filled from JSON
 * with unknown fields ignored.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 鲜花排行榜的一项
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlowerRank {

	@JsonProperty("rank_id")
	private int rankId;

	@JsonProperty("uid")
	private long uid;

	@JsonProperty("amount")
	private int amount;

	public int getRankId() {
		return rankId;
	}

	public long getUid() {
		return uid;
	}

	public int getAmount() {
		return amount;
	}
}
