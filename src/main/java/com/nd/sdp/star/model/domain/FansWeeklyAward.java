/*
 * Result of claiming a ranking reward.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 领取排行奖励结果
 */
public class FansWeeklyAward {
    @JsonProperty("success")
    private boolean success;

    @JsonProperty("msg")
    private String msg;

    /**
     * Besides the flag and message it carries pbl_info and a reward_details array; both stay null
     * when the response leaves them out, so readers check before use.
     */
    @JsonProperty("pbl_info")
    private PblInfo pblInfo;

    @JsonProperty("reward_details")
    private RewardDetail[] rewardDetails;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public PblInfo getPblInfo() {
        return pblInfo;
    }

    public RewardDetail[] getRewardDetails() {
        return rewardDetails;
    }
}
