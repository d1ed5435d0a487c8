/*
 * One row of a ranking list: user id, int rank, name, portrait URL and a long data value for the
 * ranked measure.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CategoriesRankListUser {
    //用户ID
    @JsonProperty("uid")
    private long mlUid;

    //用户排名
    @JsonProperty("rank")
    private int miRank;

    //昵称
    @JsonProperty("name")
    private String mstrNickName;

    //头像
    @JsonProperty("img_url")
    private String mstrPortraitUrl;

    //排行数据
    @JsonProperty("data")
    private long mlData;

    public String getImgUrl() {
        return mstrPortraitUrl;
    }

    public long getUid() {
        return  mlUid;
    }

    public int getRank() {
        return  miRank;
    }

    /**
     * Reads the name key, not the nickname key used by CategoriesAllRankUserInfo.
     */
    public String getNickName() {
        return mstrNickName;
    }

    public long getData() {
        return mlData;
    }
}
