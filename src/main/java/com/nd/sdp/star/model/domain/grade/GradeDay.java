/*
 * Read-only JSON model holding entry_time as a raw string and day_count as an integer count of
 * days.
 */
package com.nd.sdp.star.model.domain.grade;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 等待天数
 */
public class GradeDay {
    @JsonProperty("entry_time")
    private String entryTime;

    @JsonProperty("day_count")
    private int dayCount;

    public String getEntryTime() {
        return entryTime;
    }

    public int getDayCount() {
        return dayCount;
    }
}
