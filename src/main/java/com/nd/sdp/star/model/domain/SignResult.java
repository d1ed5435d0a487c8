/*
 * Sign-in result with setters only; Jackson can still read and write its fields through their
 * annotations.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 签到结果
 */
public class SignResult {
    @JsonProperty("success")
    private boolean success;

    @JsonProperty("msg")
    private String msg;

    /**
     * pbl_info stays null unless the response or a setter provides it.
     */
    @JsonProperty("pbl_info")
    private PblInfo pblInfo;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPblInfo(PblInfo pblInfo) {
        this.pblInfo = pblInfo;
    }
}
