/*
 * Describes how a task is presented, read from JSON: a behavior string, a user count, an option
 * list, placeholder text and a year range. BaikeTaskInfo holds one of these under predia_task.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaikeTaskBehavior {
    @JsonProperty("behavior")
    private String mstrBehavior;

    @JsonProperty("usernum")
    private long mlUserNum;

    /**
     * Stays null, not empty, when the options key is absent, so it needs a check before iterating.
     */
    @JsonProperty("options")
    private BaikeTaskOptions[] mTaskOptions;

    @JsonProperty("placeholder")
    private String mstrPlaceHolder;

    /**
     * Both years default to 0 when their keys are absent.
     */
    @JsonProperty("begin_year")
    private int miBeginYear;

    @JsonProperty("end_year")
    private int miEndYear;

    public String getBehavior() {
        return mstrBehavior;
    }

    public long getUserNum() {
        return mlUserNum;
    }

    public BaikeTaskOptions[] getTaskOptions() {
        return mTaskOptions;
    }

    public String getPlaceHolder() {
        return mstrPlaceHolder;
    }

    public int getBeginYear() {
        return miBeginYear;
    }

    public int getEndYear() {
        return miEndYear;
    }
}
