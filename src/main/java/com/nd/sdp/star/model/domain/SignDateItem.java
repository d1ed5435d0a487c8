/*
 * Wraps one signed date as Jackson reads it from the date key; the string is kept as sent, with no
 * parsing.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 签到日期item
 */
public class SignDateItem {

    /**
     * 日期
     */
    @JsonProperty("date")
    private String signedDate;

    public String getSignedDate() {
        return signedDate;
    }

    public void setSignedDate(String signedDate) {
        this.signedDate = signedDate;
    }
}
