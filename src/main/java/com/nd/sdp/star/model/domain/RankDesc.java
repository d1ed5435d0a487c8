/*
 * Ranking explanation text plus a link address, each null when its key is missing.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 排行说明
 */
public class RankDesc {
    @JsonProperty("description")
    private String description;

    @JsonProperty("link_url")
    private String linkUrl;

    public String getDescription() {
        return description;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
