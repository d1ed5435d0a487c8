/*
 * Order status message holding the order id, an int status and a single reward detail.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 支付订单信息
 */
public class PayOrderMsg {
    @JsonProperty("order_id")
    private String orderId;

    @JsonProperty("status")
    private int status;

    /**
     * A single reward_detail object rather than an array; null when it is absent.
     */
    @JsonProperty("reward_detail")
    private RewardDetail rewardDetail;

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public RewardDetail getRewardDetail() {
        return rewardDetail;
    }
}
