/*
 * A ranked user, as listed in regional board rows and as the national top entry: id, rank,
 * nickname and portrait URL. The rank is a long here, while CategoriesRankListUser uses an int.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CategoriesAllRankUserInfo {
    //用户ID
    @JsonProperty("uid")
    private long mlUid;

    //用户排行
    @JsonProperty("rank")
    private long mlRank;

    //昵称
    @JsonProperty("nickname")
    private String mstrNickName;

    //头像
    @JsonProperty("img_url")
    private String mstrPortraitUrl;

    public String getImgUrl() {
        return mstrPortraitUrl;
    }

    public long getUid() {
        return  mlUid;
    }

    public long getRank() {
        return  mlRank;
    }

    public String getNickName() {
        return  mstrNickName;
    }

}
