/*
 * Feedback submit response; if the JSON lacks "success", the flag stays false, the same as a
 * reported failure.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 意见反馈提交结果
 */
public class AdviceResult {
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
