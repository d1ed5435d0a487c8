/*
 * Invitation code lookup result; success false with a null msg is also what an empty response
 * produces.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 邀请码查询结果
 */
public class InvitationCodeInfo {
    @JsonProperty("success")
    private boolean success;

    @JsonProperty("msg")
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
