/*
 * Cancel request that names the user by numeric id and the order by string id, sent as "user_id"
 * and "order_id".
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 取消订单请求
 */
public class CancelOrder {
    @JsonProperty("user_id")
    private long userId;

    @JsonProperty("order_id")
    private String orderId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
