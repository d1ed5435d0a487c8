/*
 * Image answer: the base question id plus a detail with a description, an image URL and an option,
 * written under predia_answer.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaikeUploadImgAnswer extends BaikeAnswerBase {
    @JsonProperty("predia_answer")
    private BaikeUploadImgAnswerDetail mAnswerDetail;

    public BaikeUploadImgAnswer(long lQuestionID, String strDesc, String strImgUrl, int iOption) {
        super(lQuestionID);
        mAnswerDetail = new BaikeUploadImgAnswerDetail(strDesc, strImgUrl, iOption);
    }
}
