/*
 * Request to claim a task reward.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 领取任务奖励请求
 */
public class RetrieveTaskRewardInfo {
    @JsonProperty("user_id")
    private long uid;

    @JsonProperty("task_id")
    private long taskId;

    /**
     * reward_id is an int here, while AwardRequest sends it as a string.
     */
    @JsonProperty("reward_id")
    private int rewardId;

    /**
     * create_time is a long; this class only carries the value and does not check it.
     */
    @JsonProperty("create_time")
    private long createTime;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
