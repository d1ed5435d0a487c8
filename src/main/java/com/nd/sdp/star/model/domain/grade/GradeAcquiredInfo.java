/*
 * Holds one user's grade acquisition data as Jackson binds it from JSON, with each field mapped to
 * a snake_case key through @JsonProperty. It has only getters and setters and no logic.
 */
package com.nd.sdp.star.model.domain.grade;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GradeAcquiredInfo {
    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("honor_days")
    private int honorDays;
    @JsonProperty("top_days")
    private int topDays;
    /**
     * Bound to the JSON key profile_photo, not to a key named after imageUrl.
     */
    @JsonProperty("profile_photo")
    private String imageUrl;
    /**
     * The array is stored and returned as the same reference, so a change made through either side
     * is seen by both.
     */
    @JsonProperty("steps")
    private GradeStep[] steps;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getHonorDays() {
        return honorDays;
    }

    public void setHonorDays(int honorDays) {
        this.honorDays = honorDays;
    }

    public int getTopDays() {
        return topDays;
    }

    public void setTopDays(int topDays) {
        this.topDays = topDays;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public GradeStep[] getSteps() {
        return steps;
    }

    public void setSteps(GradeStep[] steps) {
        this.steps = steps;
    }

}
