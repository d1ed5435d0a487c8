/*
 * Describes a sign-in reward as Jackson reads it: an image, whether it can be claimed now and the
 * reward items it contains.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SignRewardDetailInfo {
    /**
     * 奖励图片URL
     */
    @JsonProperty("reward_img_url")
    private String rewardImgUrl;
    /**
     * 是否能领取
     */
    @JsonProperty("can_receive")
    private boolean canReceive;

    @JsonProperty("reward_details")
    private RewardDetail[] rewardDetails;

    /**
     * Returns a copy of the array, or null when none was set; the RewardDetail items inside are
     * shared, not copied.
     */
    public RewardDetail[] getRewardDetails() {
        return rewardDetails == null ? null : rewardDetails.clone();
    }

    public void setRewardDetails(RewardDetail[] rewardDetails) {
        this.rewardDetails = rewardDetails == null ? null : rewardDetails.clone();
    }

    public boolean isCanReceive() {
        return canReceive;
    }

    public void setCanReceive(boolean canReceive) {
        this.canReceive = canReceive;
    }

    public String getRewardImgUrl() {
        return rewardImgUrl;
    }

    public void setRewardImgUrl(String rewardImgUrl) {
        this.rewardImgUrl = rewardImgUrl;
    }
}
