/*
 * Choice answer: the base question id plus a detail holding only the chosen option, nested under
 * predia_answer.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaikeSelectionAnswer extends BaikeAnswerBase {

    @JsonProperty("predia_answer")
    private BaikeSelectionAnswerDetail mAnswerDetail;

    public BaikeSelectionAnswer(long lQuestionID, int iOption) {
        super(lQuestionID);
        mAnswerDetail = new BaikeSelectionAnswerDetail(iOption);
    }
}
