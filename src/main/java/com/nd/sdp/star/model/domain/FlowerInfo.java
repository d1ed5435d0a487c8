/*
 * Result of a flower purchase, with the balance before, the balance after and the amount bought.
 * Nothing here derives or checks the three: with old 10 and amount 5, now holds whatever the
 * server sent rather than a computed 15.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FlowerInfo {

    @JsonProperty("old_flowers_balance")
    private int oldFlowersBalance;//购买成功前的花数
    @JsonProperty("now_flowers_balance")
    private int nowFlowersBalance;//购买成功后的花数
    @JsonProperty("purchase_amount")
    private int purchaseAmount;//购买的数目

    public int getOldFlowersBalance() {
        return oldFlowersBalance;
    }

    public void setOldFlowersBalance(int oldFlowersBalance) {
        this.oldFlowersBalance = oldFlowersBalance;
    }

    public int getNowFlowersBalance() {
        return nowFlowersBalance;
    }

    public void setNowFlowersBalance(int nowFlowersBalance) {
        this.nowFlowersBalance = nowFlowersBalance;
    }

    public int getPurchaseAmount() {
        return purchaseAmount;
    }

    public void setPurchaseAmount(int purchaseAmount) {
        this.purchaseAmount = purchaseAmount;
    }
}
