/*
 * FAQ submit response; its two fields are filled by Jackson but have no accessors.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 常见问题提交结果
 */
public class FaqInfoResult {
    @JsonProperty("success")
    private boolean success;

    @JsonProperty("msg")
    private String msg;
}
