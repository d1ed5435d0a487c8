/*
 * Flower-sending request between two user ids.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 送花请求
 */
public class SendFlower {
    @JsonProperty("user_id")
    private long uid;

    /**
     * tUid is written as "t_user_id" and set through setTUid.
     */
    @JsonProperty("t_user_id")
    private long tUid;

    @JsonProperty("add_amount")
    private int addAmount;

    /**
     * add_amount and add_ta_amount are separate int amounts, and each stays 0 unless set.
     */
    @JsonProperty("add_ta_amount")
    private int addTaAmount;

    /**
     * appId goes out as "app_id" and stays null if never set.
     */
    @JsonProperty("app_id")
    private String appId;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setTUid(long tUid) {
        this.tUid = tUid;
    }

    public void setAddAmount(int addAmount) {
        this.addAmount = addAmount;
    }

    public void setAddTaAmount(int addTaAmount) {
        this.addTaAmount = addTaAmount;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
