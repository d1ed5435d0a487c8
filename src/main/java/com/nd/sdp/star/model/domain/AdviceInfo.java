/*
 * Feedback request body whose Java field names already match the JSON keys; Jackson reads the
 * private fields through their annotations, so no getters are needed.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 意见反馈提交内容
 */
public class AdviceInfo {
    @JsonProperty("picture_url")
    private String picture_url;

    @JsonProperty("user_id")
    private long user_id;

    @JsonProperty("view")
    private String view;

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setView(String view) {
        this.view = view;
    }
}
