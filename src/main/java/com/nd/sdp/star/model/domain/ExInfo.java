/*
 * Extra task data parsed from JSON: six string ids, all read-only.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 任务扩展信息
 */
public class ExInfo {
    @JsonProperty("event_id")
    private String eventId;

    @JsonProperty("catalog_id")
    private String catalogId;

    @JsonProperty("course_id")
    private String courseId;

    /**
     * Every field is a String, even a type-like one such as exercise_type, and each is null when
     * its key is absent.
     */
    @JsonProperty("exercise_type")
    private String exerciseType;

    @JsonProperty("resource_id")
    private String resourceId;

    @JsonProperty("target_id")
    private String targetId;

    public String getEventId() {
        return eventId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getExerciseType() {
        return exerciseType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getTargetId() {
        return targetId;
    }
}
