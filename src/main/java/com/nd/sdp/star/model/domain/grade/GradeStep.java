/*
 * Read-only JSON model for one upgrade step, carrying only its step_name.
 */
package com.nd.sdp.star.model.domain.grade;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 升级阶段
 */
public class GradeStep {
    @JsonProperty("step_name")
    private String stepName;

    public String getStepName() {
        return stepName;
    }
}
