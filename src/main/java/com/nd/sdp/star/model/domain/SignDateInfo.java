/*
 * Single "date" string with no accessor, filled by Jackson.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 签到日期
 */
public class SignDateInfo {
    @JsonProperty("date")
    private String date;
}
