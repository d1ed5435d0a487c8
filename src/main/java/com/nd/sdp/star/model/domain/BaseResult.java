/*
 * Generic result with a success flag and a delivery id; a missing key leaves result false and
 * deliveryId 0.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 通用操作结果
 */
public class BaseResult {
    @JsonProperty("result")
    private boolean result;

    @JsonProperty("delivery_id")
    private long deliveryId;

    public boolean isResult() {
        return result;
    }

    public long getDeliveryId() {
        return deliveryId;
    }
}
