/*
 * Wraps the selected option so that it is written as an object with a single option key.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaikeSelectionAnswerDetail {
    @JsonProperty("option")
    private int miOption;

    public BaikeSelectionAnswerDetail(int iOption) {
        miOption = iOption;
    }
}
