/*
 * Result of submitting quiz answers: a success flag, a message and a nested
 * JayTestCommitResultAdditional with the counts, filled by Jackson from JSON or all at once
 * through setData.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class JayTestCommitResult {
    @JsonProperty("success")
    private boolean mbSuccess;
    @JsonProperty("msg")
    private String mstrMsg;
    @JsonProperty("additional")
    private JayTestCommitResultAdditional mAdditional;

    public boolean getIsSuccess() {
        return mbSuccess;
    }

    public String getResultMsg() {
        return mstrMsg;
    }

    public JayTestCommitResultAdditional getAdditional() {
        return mAdditional;
    }

    /**
     * Overwrites all three fields together; passing null for additional makes getAdditional return
     * null.
     */
    public void setData(boolean bIsSuccess, String strMsg, JayTestCommitResultAdditional additional) {
        this.mbSuccess = bIsSuccess;
        this.mstrMsg = strMsg;
        this.mAdditional = additional;
    }
}
