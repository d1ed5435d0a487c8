/*
 * Read-only Jackson bean for a system business that maps JSON id and name. The name is exposed as
 * getBussinessName.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 系统业务（发放物品的子应用）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysBusiness {

	@JsonProperty("id")
	private long id;

	@JsonProperty("name")
	private String bussinessName;

	public long getId() {
		return id;
	}

	public String getBussinessName() {
		return bussinessName;
	}
}
