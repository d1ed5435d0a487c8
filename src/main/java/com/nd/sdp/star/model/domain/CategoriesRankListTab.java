/*
 * One tab of a ranking list: its name, time, type, area code and whether its data is shown. It is
 * either read from JSON or built in code with the five-argument constructor.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CategoriesRankListTab {
    //排行榜名称
    @JsonProperty("tab_name")
    private String mstrRankName;

    //排行榜时间
    @JsonProperty("rank_time")
    private String mstrRankTime;

    //排行榜类型
    @JsonProperty("rank_type")
    private String mstrRankType;

    //排行榜地区
    @JsonProperty("rank_area")
    private int miRankArea;

    //是否显示数据
    @JsonProperty("show_data")
    private boolean mbShowData;

    /**
     * Jackson needs this no-argument constructor. Without it, deserialising the tab array would
     * fail, because the other constructor has no creator annotation.
     */
    public CategoriesRankListTab() {}

    /**
     * The arguments come in a different order from the fields: show flag, time, type, area, then
     * name.
     */
    public CategoriesRankListTab(boolean bShowData, String strRankTime,String strRankType,int iRankArea,String strRankName) {
        mbShowData = bShowData;
        mstrRankTime = strRankTime;
        mstrRankType = strRankType;
        miRankArea = iRankArea;
        mstrRankName = strRankName;
    }

    public boolean getShowData() {
        return  mbShowData;
    }

    public String getRankTime() {
        return  mstrRankTime;
    }

    public String getRankType() {
        return  mstrRankType;
    }

    public int getRankArea() {
        return  miRankArea;
    }

    public String getRankName() {
        return mstrRankName;
    }
}
