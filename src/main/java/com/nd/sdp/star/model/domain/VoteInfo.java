/*
 * Carries the reply to a vote as Jackson reads it: the log id, whether it worked, the user id and
 * any level change.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VoteInfo {
    @JsonProperty("vote_log_id")
    private String voteLogId;

    /**
     * Starts false, so a reply without a success key reads as a failed vote.
     */
    @JsonProperty("success")
    private boolean success = false;

    /**
     * Held as a long, unlike the String pid used by other types here.
     */
    @JsonProperty("user_id")
    private long    userId;

    @JsonProperty("level_up")
    private PblInfo pblInfo;

    public String getVoteLogId() {
        return voteLogId;
    }

    public void setVoteLogId(String voteLogId) {
        this.voteLogId = voteLogId;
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

    /**
     * Lists all four fields; pblInfo is printed through its own toString.
     */
    @Override
    public String toString() {
        return "VoteInfo{" +
                "voteLogId=" + voteLogId +
                ", success=" + success +
                ", userId=" + userId +
                ", pblInfo=" + pblInfo +
                '}';
    }
}
