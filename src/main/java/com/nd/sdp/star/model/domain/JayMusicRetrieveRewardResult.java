/*
 * Response to a reward-claim call: a success flag, a message, updated online info and upgrade
 * info, with read-only getters over fields Jackson fills directly. The nested JayMusicOnlineInfo
 * keeps its own 40000 interval default when that object is present but lacks "query_interval".
 * Either nested object is null when its key is absent.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Describe:获取奖励返回结果
 *
 */

public class JayMusicRetrieveRewardResult {
    @JsonProperty("success")
    private boolean mbSuccess;
    @JsonProperty("msg")
    private String mstrMsg;
    @JsonProperty("online_info")
    private JayMusicOnlineInfo mOnlineInfo;
    @JsonProperty("upgrade_info")
    private PblInfo mpblInfo;

    public boolean getIsSuccess() {
        return mbSuccess;
    }

    public String getMsg() {
        return mstrMsg;
    }

    public JayMusicOnlineInfo getOnlineInfo() {
        return mOnlineInfo;
    }

    public PblInfo getPblInfo() {
        return mpblInfo;
    }
}
