/*
 * Request body for a praise call; the setters fill id and puid, and Jackson writes them out under
 * the same JSON names.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 点赞请求
 */
public class SocialPraiseParamInfo {
    @JsonProperty("id")
    private String id;

    @JsonProperty("puid")
    private Long puid;

    public void setId(String id) {
        this.id = id;
    }

    public void setPuid(Long puid) {
        this.puid = puid;
    }
}
