/*
 * Inner part of a wheel answer; the year and option passed in are written under the keys year and
 * option.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaikeWheelAnswerDetail {
    @JsonProperty("year")
    private int miYear;

    @JsonProperty("option")
    private int miOption;

    public BaikeWheelAnswerDetail(int iYear, int iOption) {
        miYear = iYear;
        miOption = iOption;
    }
}
