/*
 * Holds a task-reward claim reply as Jackson reads it: level data, the granted reward items and a
 * message to show.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RetrieveTaskRewardResult {

    @JsonProperty("level_up")
    private PblInfo pblInfo;

    @JsonProperty("reward_details")
    private RewardDetail[] rewardDetail;

    /**
     * 领取积分成功提示文本
     */
    @JsonProperty("reward_message")
    private String rewardMessage;

    public PblInfo getPblInfo() {
        return pblInfo;
    }

    /**
     * Returns the stored array itself, not a copy; Jackson fills it through the field, as no
     * setter exists.
     */
    public RewardDetail[] getRewardDetail() {
        return rewardDetail;
    }

    public String getRewardMessage() {
        return rewardMessage;
    }

    public void setRewardMessage(String rewardMessage) {
        this.rewardMessage = rewardMessage;
    }
}
