/*
 * Reply to the collection submit, filled by Jackson; the caller shows msg on failure when it is
 * not empty.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 上传藏品图片结果
 */
public class StoreUploadResult {
    @JsonProperty("success")
    private boolean success;

    @JsonProperty("msg")
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
