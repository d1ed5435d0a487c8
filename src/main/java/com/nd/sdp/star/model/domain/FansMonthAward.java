/*
 * One fan's monthly award row from JSON: reward id, user id, area name, date, rank and reward
 * details. The date stays the raw string sent, with no parsing. The rewardDetails array is stored
 * and returned by reference.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FansMonthAward {

    @JsonProperty("reward_id")
    private String rewardId;
    /**
     * A long, so user ids past the int range bind; the value is 0 when the key is absent.
     */
    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("area")
    private String areaName;
    @JsonProperty("date")
    private String awardDate;
    /**
     * No range is enforced; a missing key leaves 0, which cannot be told apart from a sent 0.
     */
    @JsonProperty("rank")
    private int rank;
    @JsonProperty("rewards")
    private RewardDetail[] rewardDetails;

    public String getRewardId() {
        return rewardId;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAwardDate() {
        return awardDate;
    }

    public void setAwardDate(String awardDate) {
        this.awardDate = awardDate;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public RewardDetail[] getRewardDetails() {
        return rewardDetails;
    }

    public void setRewardDetails(RewardDetail[] rewardDetails) {
        this.rewardDetails = rewardDetails;
    }
}
