/*
 * Fill-in-the-blank answer: the base question id plus a nested detail with text and option,
 * written under predia_answer.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaikeFillBlanksAnswer extends BaikeAnswerBase {

    @JsonProperty("predia_answer")
    private BaikeFillBlanksAnswerDetail mAnswerDetail;

    public BaikeFillBlanksAnswer(long lQuestionID, String strContent, int iOption) {
        super(lQuestionID);
        mAnswerDetail = new BaikeFillBlanksAnswerDetail(strContent, iOption);
    }

}
