/*
 * Cancel response; Jackson fills both fields directly, and the class offers no accessors.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 取消订单结果
 */
public class CancelOrderResult {
    @JsonProperty("success")
    private boolean success;

    @JsonProperty("msg")
    private String msg;
}
