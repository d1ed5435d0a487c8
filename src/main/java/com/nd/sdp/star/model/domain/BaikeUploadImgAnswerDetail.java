/*
 * Inner part of an image answer. The constructor's three values are written as collect_desc,
 * img_url and option, and they have no getters or setters afterwards.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaikeUploadImgAnswerDetail {

    @JsonProperty("collect_desc")
    private String mstrDesc;

    @JsonProperty("img_url")
    private String mstrImgUrl;

    @JsonProperty("option")
    private int miOption;

    public BaikeUploadImgAnswerDetail(String strDesc, String strImgUrl, int iOption) {
        mstrDesc = strDesc;
        mstrImgUrl = strImgUrl;
        miOption = iOption;
    }
}
