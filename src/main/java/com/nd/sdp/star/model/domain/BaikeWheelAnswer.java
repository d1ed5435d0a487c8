/*
 * Wheel answer: the base question id plus a detail with a chosen year and an option, nested under
 * predia_answer.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaikeWheelAnswer extends BaikeAnswerBase {
    @JsonProperty("predia_answer")
    private BaikeWheelAnswerDetail mAnswerDetail;

    public BaikeWheelAnswer(long lQuestionID, int iYear, int iOption) {
        super(lQuestionID);
        mAnswerDetail = new BaikeWheelAnswerDetail(iYear, iOption);
    }
}
