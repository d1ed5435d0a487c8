/*
 * Result of a friend or blacklist operation.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 好友/黑名单操作结果
 */
public class IMResult {
    @JsonProperty("success")
    private boolean success;

    @JsonProperty("msg")
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    /**
     * The setter's name does not set the JSON key; the field annotation maps the value to
     * "success".
     */
    public void setIsSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
