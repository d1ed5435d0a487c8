/*
 * Payment request body filled through setters and written by Jackson from its annotated fields.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 支付请求
 */
public class PayRequest {
    @JsonProperty("user_id")
    private long userId;

    /**
     * The JSON key is "pid"; the setter name setpId does not affect it.
     */
    @JsonProperty("pid")
    private String pId;

    /**
     * count is an int and stays 0 if it is never set.
     */
    @JsonProperty("count")
    private int count;

    @JsonProperty("price_type")
    private String priceType;

    @JsonProperty("channel")
    private String channel;

    @JsonProperty("pay_source")
    private String paySource;

    /**
     * ip is sent exactly as given; nothing here checks its format.
     */
    @JsonProperty("ip")
    private String ip;

    @JsonProperty("order_id")
    private String orderId;

    /**
     * A long, the same type as the delivery id that BaseResult returns.
     */
    @JsonProperty("delivery_id")
    private long deliveryId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPaySource(String paySource) {
        this.paySource = paySource;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setDeliveryId(long deliveryId) {
        this.deliveryId = deliveryId;
    }
}
