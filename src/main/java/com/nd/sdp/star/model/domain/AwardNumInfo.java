/*
 * Says whether an award can be fetched and how much it is, bound to the can_fetch and amount keys.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AwardNumInfo {
    /**
     * Defaults to false when the key is missing.
     */
    @JsonProperty("can_fetch")
    private boolean canFetch;

    @JsonProperty("amount")
    private int amount;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isCanFetch() {
        return canFetch;
    }

    public void setCanFetch(boolean canFetch) {
        this.canFetch = canFetch;
    }
}
