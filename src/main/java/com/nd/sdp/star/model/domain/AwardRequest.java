/*
 * Request body that holds only the reward id, which Jackson writes under "reward_id".
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 领取排行奖励请求
 */
public class AwardRequest {
    @JsonProperty("reward_id")
    private String rewardId;

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }
}
