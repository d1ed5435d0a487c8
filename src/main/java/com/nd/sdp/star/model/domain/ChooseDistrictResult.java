/*
 * Result of choosing a district; a missing "success" key reads as false and msg stays null.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 选择地区结果
 */
public class ChooseDistrictResult {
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
