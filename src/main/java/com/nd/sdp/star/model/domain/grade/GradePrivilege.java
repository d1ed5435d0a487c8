/*
 * Read-only JSON model for one privilege, carrying only its desc text.
 */
package com.nd.sdp.star.model.domain.grade;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 等级特权
 */
public class GradePrivilege {
    @JsonProperty("desc")
    private String desc;

    public String getDesc() {
        return desc;
    }
}
