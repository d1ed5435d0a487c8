/*
 * Full-screen push entry read from JSON, with every field a plain string exposed read-only.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 全屏推送活动信息
 */
public class AppPushResultInfo {
    @JsonProperty("id")
    private String id;

    /**
     * type is a string, not a number, so it is compared as text.
     */
    @JsonProperty("type")
    private String type;

    @JsonProperty("image")
    private String image;

    /**
     * post_id and activity_url are separate fields, and either one is null when the JSON leaves it
     * out.
     */
    @JsonProperty("post_id")
    private String postId;

    @JsonProperty("activity_url")
    private String activityUrl;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getPostId() {
        return postId;
    }

    public String getActivityUrl() {
        return activityUrl;
    }
}
