/*
 * Answer to one quiz question, built in code and written by Jackson under the keys question_id and
 * answer.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class JayTestAnswer {
    @JsonProperty("question_id")
    private long mlQuestionID;
    @JsonProperty("answer")
    private int[] mArrayValue;

    public JayTestAnswer(long lQuestionID, int[] arrayValue){
        mlQuestionID = lQuestionID;
        mArrayValue = arrayValue;
    }
}
