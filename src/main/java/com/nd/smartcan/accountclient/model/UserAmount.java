/*
 * Jackson model for a user count carried in the user_amount JSON property; the field is a
 * primitive int, so the NON_NULL rule never omits it.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 用户总数统计
 * 
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class UserAmount {

	@JsonProperty("user_amount")
	private int userAmount;

	@JsonProperty("user_amount")
	public int getUserAmount() {
		return userAmount;
	}

	@JsonProperty("user_amount")
	public void setUserAmount(int userAmount) {
		this.userAmount = userAmount;
	}

}
