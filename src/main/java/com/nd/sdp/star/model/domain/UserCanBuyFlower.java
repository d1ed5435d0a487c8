/*
 * Holds the canBuyNum count of a reply; this key is camel case, unlike most keys here.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserCanBuyFlower {
    @JsonProperty("canBuyNum")
    private int canBuyNum;

    public int getCanBuyNum() {
        return canBuyNum;
    }

    public void setCanBuyNum(int canBuyNum) {
        this.canBuyNum = canBuyNum;
    }
}
