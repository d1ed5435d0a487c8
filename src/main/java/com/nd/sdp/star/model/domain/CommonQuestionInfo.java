/*
 * Wraps the JSON "obj" array of QuestionInfo entries; because the class is Serializable, Java
 * serialization of a filled instance succeeds only if QuestionInfo is Serializable too.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CommonQuestionInfo implements Serializable {

    @JsonProperty("obj")
    private QuestionInfo[] totalObj;

    public QuestionInfo[] getTotalObj() {
        return totalObj;
    }

    public void setTotalObj(QuestionInfo[] totalObj) {
        this.totalObj = totalObj;
    }
}
