/*
 * Survey submit response; Jackson sets both fields directly, and nothing here exposes them.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 调查问卷结果
 */
public class MsgSurveyResult {
    @JsonProperty("success")
    private boolean success;

    @JsonProperty("msg")
    private String msg;
}
