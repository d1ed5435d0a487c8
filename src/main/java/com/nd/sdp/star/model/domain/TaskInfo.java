/*
 * Read-only task record decoded by Jackson from the JSON keys on each field; there are no setters,
 * so values come only from deserialization of the private annotated fields, with reward_details
 * and ex_info decoded into nested objects.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 任务
 */
public class TaskInfo {
    @JsonProperty("id")
    private long id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("describe")
    private String describe;

    @JsonProperty("img_url")
    private String imgUrl;

    @JsonProperty("type")
    private int type;

    @JsonProperty("count")
    private int count;

    /**
     * progress is kept as the raw string from the server, so any arithmetic on it needs parsing
     * first.
     */
    @JsonProperty("progress")
    private String progress;

    @JsonProperty("reward_id")
    private int rewardId;

    @JsonProperty("reward_status")
    private int rewardStatus;

    /**
     * Singular name, but it holds the whole reward_details array; null when the key is absent.
     */
    @JsonProperty("reward_details")
    private RewardDetail[] rewardDetail;

    @JsonProperty("ex_info")
    private ExInfo exInfo;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public String getProgress() {
        return progress;
    }

    public int getRewardId() {
        return rewardId;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public RewardDetail[] getRewardDetail() {
        return rewardDetail;
    }

    public ExInfo getExInfo() {
        return exInfo;
    }
}
