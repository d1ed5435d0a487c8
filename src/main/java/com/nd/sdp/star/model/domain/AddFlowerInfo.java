/*
 * Request body for adding flowers: Jackson writes the two annotated private fields as "flowers"
 * and "user_id", and unset values stay 0.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 加花请求
 */
public class AddFlowerInfo {
    @JsonProperty("flowers")
    private int flowers;

    @JsonProperty("user_id")
    private long userId;

    public void setFlowers(int flowers) {
        this.flowers = flowers;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
