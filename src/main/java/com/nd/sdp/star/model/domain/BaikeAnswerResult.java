/*
 * Reply to a submitted answer, with a success flag and a message. There are no setters, so Jackson
 * fills both fields directly.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaikeAnswerResult {
    @JsonProperty("success")
    private boolean mbSuccess ;

    @JsonProperty("msg")
    private String mstrMsg;

    public boolean getSuccess() {
        return mbSuccess;
    }

    public String getMsg() {
        return mstrMsg;
    }
}
