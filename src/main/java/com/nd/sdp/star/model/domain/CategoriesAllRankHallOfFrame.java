/*
 * An area code and a display name read from area_code and name; with no setters, only
 * deserialisation fills them.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

//名人堂
public class CategoriesAllRankHallOfFrame {
    //地域编码
    @JsonProperty("area_code")
    private int miAreaCode;

    //名人堂名称
    @JsonProperty("name")
    private String mstrHallOfFrameName;

    public int getAreaCode() {
        return  miAreaCode;
    }

    public String getHallOfFrameName() {
        return  mstrHallOfFrameName;
    }

}
