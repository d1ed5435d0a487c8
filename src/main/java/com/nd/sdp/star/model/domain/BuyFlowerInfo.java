/*
 * Purchase request in which the Java name differs from the JSON key in one place: uid is sent as
 * "user_id".
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 买花请求
 */
public class BuyFlowerInfo {
    @JsonProperty("user_id")
    private long uid;

    @JsonProperty("order_id")
    private String orderId;

    @JsonProperty("pack_id")
    private int packId;

    /**
     * num, exp and pack_id are ints that stay 0 when their setters are never called.
     */
    @JsonProperty("num")
    private int num;

    @JsonProperty("exp")
    private int exp;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }
}
