/*
 * Holds a JSON reply that pairs a success flag with an order message and the user's PblInfo.
 * Jackson fills the three fields from the keys success, orderMsg and pblInfo.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PayOrderInfo {
	@JsonProperty("success")
	private boolean success;
	@JsonProperty("orderMsg")
	private PayOrderMsg payOrderMsg;
	@JsonProperty("pblInfo")
	private PblInfo pblInfo;
	
	public PayOrderMsg getPayOrderMsg() {
		return payOrderMsg;
	}
	public void setPayOrderMsg(PayOrderMsg payOrderMsg) {
		this.payOrderMsg = payOrderMsg;
	}
	public PblInfo getPblInfo() {
		return pblInfo;
	}
	public void setPblInfo(PblInfo pblInfo) {
		this.pblInfo = pblInfo;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
}
