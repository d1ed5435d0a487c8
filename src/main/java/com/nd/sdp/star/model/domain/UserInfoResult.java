/*
 * Reply for profile operations: a success flag, an optional msg, and under user_info the profile
 * decoded as a UserInfo, whose patch map starts empty because Jackson uses the no-arg constructor.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 用户资料操作结果
 */
public class UserInfoResult {
    @JsonProperty("success")
    private boolean success;

    @JsonProperty("msg")
    private String msg;

    @JsonProperty("user_info")
    private UserInfo userInfo;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
