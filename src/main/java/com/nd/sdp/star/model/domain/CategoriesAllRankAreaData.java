/*
 * The rankings for one region: its name, numeric code and list of CategoriesAllRankAreaItem
 * boards. CategoriesAllRank uses it for both the province and the city.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CategoriesAllRankAreaData {
    //地域名称
    @JsonProperty("area_name")
    private String mstrAreaName;

    //地域编码
    @JsonProperty("area_code")
    private int miAreaCode;

    //地域排行榜列表
    @JsonProperty("rank_list")
    private CategoriesAllRankAreaItem[] mArrayAreaRankList;

    /**
     * Returns null when rank_list is absent, so callers must check before iterating.
     */
    public CategoriesAllRankAreaItem[] getAreaRankList() {
        return mArrayAreaRankList;
    }

    public int getAreaCode() {
        return  miAreaCode;
    }

    public String getAreaName() {
        return  mstrAreaName;
    }


}
