/*
 * Makeup sign-in response.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 补签结果: 成功时带回刷新后的签到页信息(含补签获得的奖励和等级信息)
 */
public class SignPastResult extends SignPageInfo {
    @JsonProperty("success")
    private boolean success;

    /**
     * The key here is "message", not "msg"; Jackson fills these fields and the inherited
     * SignPageInfo fields from the same JSON object.
     */
    @JsonProperty("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
