/*
 * Holds the support hotline string, which is null when the response has no "hotline" key.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 客服热线
 */
public class HotlineInfo {
    @JsonProperty("hotline")
    private String hotline;

    public String getHotline() {
        return hotline;
    }
}
