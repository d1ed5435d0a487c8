/*
 * Order placement result holding the order id and the callback address, each null when missing.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 下单结果
 */
public class PayRequestResult {
    @JsonProperty("order_id")
    private String orderId;

    @JsonProperty("callback_url")
    private String callBackUrl;

    public String getOrderId() {
        return orderId;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }
}
