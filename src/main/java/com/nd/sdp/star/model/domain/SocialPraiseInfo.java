/*
 * Result of a like action.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 点赞结果
 */
public class SocialPraiseInfo {
    @JsonProperty("success")
    private boolean success;

    @JsonProperty("msg")
    private String msg;

    /**
     * pbl_info is null when absent, and success reads as false when its key is missing.
     */
    @JsonProperty("pbl_info")
    private PblInfo pblInfo;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public PblInfo getPblInfo() {
        return pblInfo;
    }
}
