/*
 * Summary of one national board: name, time, type, area code, image, and only its top user under
 * first, which reuses CategoriesAllRankUserInfo. CategoriesAllRank holds an array of these.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CategoriesRankNationalData {
    //排行榜名称
    @JsonProperty("name")
    private String mstrRankName;

    //排行榜时间
    @JsonProperty("rank_time")
    private String mstrRankTime;

    //排行榜类型
    @JsonProperty("rank_type")
    private String mstrRankType;

    //排行榜地区
    @JsonProperty("rank_area")
    private int miRankAreaCode;

    //排行榜图片
    @JsonProperty("img_url")
    private String mstImgUrl;

    //第一名
    @JsonProperty("first")
    private CategoriesAllRankUserInfo mUserFirst;

    public String getRankTime() {
        return mstrRankTime;
    }

    public String getRankName() {
        return  mstrRankName;
    }

    public String getRankType() {
        return  mstrRankType;
    }

    public int getRankAreaCode() {
        return  miRankAreaCode;
    }

    /**
     * Null when the first key is absent from the JSON.
     */
    public CategoriesAllRankUserInfo getTopUser() {
        return  mUserFirst;
    }

}
