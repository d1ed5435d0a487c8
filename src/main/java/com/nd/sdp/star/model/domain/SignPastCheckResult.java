/*
 * Answers a make-up sign-in check as Jackson reads it: success tells which of the other two fields
 * applies.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SignPastCheckResult {
    /**
     * 是否合法
     */
    @JsonProperty("success")
    private boolean success;
    /**
     * 如果非法，则为非法的提示语
     */
    @JsonProperty("msg")
    private String message;

    /**
     * 如果合法，则为所需的补签卡数
     */
    @JsonProperty("amount")
    private int cardCount;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Meaningful only when isSuccess is true; otherwise it stays at 0 unless the reply sends an
     * amount.
     */
    public int getCardCount() {
        return cardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
