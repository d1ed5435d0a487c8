/*
 * Jackson model for a node count carried in the node_amount JSON property; the field is a
 * primitive int, so the NON_NULL rule never omits it.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 节点数统计
 * 
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class OrgNodeAmount {
	@JsonProperty("node_amount")
	private int nodeAmount;

	@JsonProperty("node_amount")
	public int getNodeAmount() {
		return nodeAmount;
	}

	@JsonProperty("node_amount")
	public void setNodeAmount(int nodeAmount) {
		this.nodeAmount = nodeAmount;
	}

}
