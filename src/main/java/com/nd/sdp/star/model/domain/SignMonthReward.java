/*
 * Describes one reward of the month's sign-in calendar as Jackson reads it: images to show, its
 * sequence, status, required day count and id. All fields are plain values with matching getters
 * and setters, so an absent key leaves a number at 0 and a string at null.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 签到当月奖励实体
 */
public class SignMonthReward {

    /**
     * 奖励图片
     */
    @JsonProperty("reward_img_url")
    private String rewardImgUrl;
    /**
     * 提示图片
     */
    @JsonProperty("hint_img_url")
    private String hintImgUrl;

    /**
     * Filled from the reward_seq key; code reading the sequence must use getRewardReq.
     */
    @JsonProperty("reward_seq")
    private int rewardReq;
    /**
     * Kept as a raw int; this class attaches no meaning to its values.
     */
    @JsonProperty("reward_status")
    private int rewardStatus;
    @JsonProperty("reward_for_days")
    private int rewardForDays;
    @JsonProperty("reward_id")
    private int rewardId;

    public int getRewardReq() {
        return rewardReq;
    }

    public void setRewardReq(int rewardReq) {
        this.rewardReq = rewardReq;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public int getRewardForDays() {
        return rewardForDays;
    }

    public void setRewardForDays(int rewardForDays) {
        this.rewardForDays = rewardForDays;
    }

    public String getRewardImgUrl() {
        return rewardImgUrl;
    }

    public void setRewardImgUrl(String rewardImgUrl) {
        this.rewardImgUrl = rewardImgUrl;
    }

    public String getHintImgUrl() {
        return hintImgUrl;
    }

    public void setHintImgUrl(String hintImgUrl) {
        this.hintImgUrl = hintImgUrl;
    }

    public int getRewardId() {
        return rewardId;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }
}
