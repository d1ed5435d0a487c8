/*
 * Describes the outcome of a prize claim: the prize log id, a success flag, the user id and an
 * optional level-up payload typed as the PblInfo entity. Jackson binds the fields through the
 * annotations, and toString prints all four.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AwardInfo {
    /**
     * The field name differs from its key: awardId is read and written as prize_log_id.
     */
    @JsonProperty("prize_log_id")
    private long awardId;

    /**
     * Starts false, so a response without a success key reads as a failure.
     */
    @JsonProperty("success")
    private boolean success = false;

    @JsonProperty("user_id")
    private long userId;

    /**
     * Bound to the level_up key; it stays null when that key is absent.
     */
    @JsonProperty("level_up")
    private PblInfo pblInfo;

    public long getAwardId() {
        return awardId;
    }

    public void setAwardId(long awardId) {
        this.awardId = awardId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public PblInfo getPblInfo() {
        return pblInfo;
    }

    public void setPblInfo(PblInfo pblInfo) {
        this.pblInfo = pblInfo;
    }

    @Override
    public String toString() {
        return "AwardInfo{" +
                "awardId=" + awardId +
                ", success=" + success +
                ", userId=" + userId +
                ", pblInfo=" + pblInfo +
                '}';
    }
}
