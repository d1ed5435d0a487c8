/*
 * Check result whose key is "accept", not "success"; when the key is absent it reads as false.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 修改地区权限检查结果
 */
public class DistinctChangeCheckResult {
    @JsonProperty("accept")
    private boolean accept;

    @JsonProperty("msg")
    private String msg;

    public boolean isAccept() {
        return accept;
    }

    public String getMsg() {
        return msg;
    }
}
