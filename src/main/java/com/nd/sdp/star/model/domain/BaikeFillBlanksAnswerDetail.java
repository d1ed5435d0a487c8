/*
 * Inner part of a fill-in answer; the given text is written as content and the chosen option
 * number as option.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaikeFillBlanksAnswerDetail {
    @JsonProperty("content")
    private String mstrContent;

    @JsonProperty("option")
    private int miOption;

    public BaikeFillBlanksAnswerDetail(String strContent, int iOption) {
        mstrContent = strContent;
        miOption = iOption;
    }
}
