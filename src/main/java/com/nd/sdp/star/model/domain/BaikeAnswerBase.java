/*
 * Base for the answer payloads; the constructor sets the question id once, and Jackson writes it
 * as question_id.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaikeAnswerBase {
    @JsonProperty("question_id")
    private long mlQuestionID;

    public BaikeAnswerBase( long lQuestionID) {
        mlQuestionID = lQuestionID;
    }
}
