/*
 * Medal details parsed from JSON: a name, a text, a count, a nested pair of image addresses and a
 * reward list.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 勋章
 */
public class MedalInfo {
    @JsonProperty("name")
    private String name;

    @JsonProperty("desc")
    private String desc;

    @JsonProperty("number")
    private int number;

    /**
     * img_url is an object, not a string, and is read into the static nested MedalImgUrl, which
     * Jackson can create without an outer MedalInfo.
     */
    @JsonProperty("img_url")
    private MedalImgUrl imgUrlInfo;

    /**
     * Null, not an empty array, when the key is missing.
     */
    @JsonProperty("reward_details")
    private RewardDetail[] rewardDetails;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getNumber() {
        return number;
    }

    public MedalImgUrl getImgUrlInfo() {
        return imgUrlInfo;
    }

    public RewardDetail[] getRewardDetails() {
        return rewardDetails;
    }

    /**
     * 勋章图片地址(大图/小图)
     */
    public static class MedalImgUrl {
        @JsonProperty("large")
        private String large;
        @JsonProperty("small")
        private String small;

        public String getLarge() {
            return large;
        }

        public String getSmall() {
            return small;
        }
    }
}
