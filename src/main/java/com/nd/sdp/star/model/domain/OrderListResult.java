/*
 * A user's order list mapped from JSON, pairing the user id with an array of OrderBaseInfo.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OrderListResult {
    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("orders")
    private OrderBaseInfo[] orderBaseInfos;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Shallow copy in both directions: the array belongs to this object alone, while the orders in
     * it are shared.
     */
    public OrderBaseInfo[] getOrderBaseInfos() {
        return (null == orderBaseInfos) ? null : orderBaseInfos.clone();
    }

    public void setOrderBaseInfos(OrderBaseInfo[] orderBaseInfos) {
        this.orderBaseInfos = (null == orderBaseInfos) ? null : orderBaseInfos.clone();
    }
}
