/*
 * One ranking board in a region: its name, type, time, area code, a flag for whether the user is
 * on it, an image and the user rows. Values come only from JSON and are read through getters.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CategoriesAllRankAreaItem {
    //排行榜名称
    @JsonProperty("name")
    private String mstrRankName;

    //排行榜类型
    @JsonProperty("rank_type")
    private String mstrRankType;

    //排行榜时间
    @JsonProperty("rank_time")
    private String mstrRankTime;

    //排行榜地区
    @JsonProperty("rank_area")
    private int miRankAreaCode;

    //有没有上榜
    @JsonProperty("user_on")
    private boolean mbUserOn;

    //排行榜图片
    @JsonProperty("img_url")
    private String mstImgUrl;

    //用户列表
    @JsonProperty("rows")
    private CategoriesAllRankUserInfo[] mUserFirst;

    public String getImgUrl() {
        return mstImgUrl;
    }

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
     * Reports user_on; the value is also false when the key is missing.
     */
    public boolean getIsOn() {
        return  mbUserOn;
    }


    /**
     * Returns the whole rows array held in mUserFirst, as received.
     */
    public CategoriesAllRankUserInfo[] getUserList() {
        return mUserFirst;
    }
}
