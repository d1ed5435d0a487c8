/*
 * Carries a flower purchase result: the balance before, the amount bought and the balance after,
 * each bound by Jackson to a snake_case key.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AddFlowerResult {

    /**
     * These are primitive ints, so a key missing from the JSON leaves 0, and a missing balance
     * reads the same as a real zero.
     */
    @JsonProperty("old_flowers_balance")
    private int oldFlowersBalance;

    @JsonProperty("purchase_amount")
    private int purchaseAmount;

    @JsonProperty("now_flowers_balance")
    private int nowFlowersBalance;

    public int getOldFlowersBalance() {
        return oldFlowersBalance;
    }

    public void setOldFlowersBalance(int oldFlowersBalance) {
        this.oldFlowersBalance = oldFlowersBalance;
    }

    public int getPurchaseAmount() {
        return purchaseAmount;
    }

    public void setPurchaseAmount(int purchaseAmount) {
        this.purchaseAmount = purchaseAmount;
    }

    public int getNowFlowersBalance() {
        return nowFlowersBalance;
    }

    public void setNowFlowersBalance(int nowFlowersBalance) {
        this.nowFlowersBalance = nowFlowersBalance;
    }
}
