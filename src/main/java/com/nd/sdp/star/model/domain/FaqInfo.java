/*
 * Answer-progress record from JSON. It holds counts named total, correct and done, a float score,
 * ids for resource, project, target and course, and an access token. Every member is a plain
 * accessor: nothing derives the score from the counts or checks that correct ≤ done ≤ total.
 * Missing keys leave 0 or null.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FaqInfo {
    /**
     * The token is stored as a plain string and returned unchanged by getAccessToken.
     */
    @JsonProperty("access_token")
    private String accessToken;
    @JsonProperty("total_count")
    private int totalCount;
    @JsonProperty("correct_count")
    private int correctCount;
    @JsonProperty("done_count")
    private int doneCount;
    /**
     * A float, so fractional values bind. It is independent of the counts here, so with 3 correct
     * of 5 the score is whatever the server sent, not a value computed from 3 and 5.
     */
    @JsonProperty("score")
    private float score;
    @JsonProperty("resource_id")
    private String resourceId;
    @JsonProperty("project_id")
    private String projectId;
    @JsonProperty("target_id")
    private String targetId;
    @JsonProperty("course_id")
    private String courseId;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
