/*
 * A page of one ranking list: the user's own id, portrait and rank, the rank offset, tabs for
 * switching boards, the user rows, a timestamp and a reset flag. The rows, time and reset keys
 * match those in CategoriesRankMyPosRoundList, and both hold CategoriesRankListUser arrays.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CategoriesRankListData {
    //排行榜名称
    @JsonProperty("rank_name")
    private String mstrRankName;

    //用户ID
    @JsonProperty("my_uid")
    private long mlUid;

    //用户头像
    @JsonProperty("my_img_url")
    private String mstrPortrait;

    //排行偏移量
    @JsonProperty("rank_offset")
    private int miRankOffset;

    //用户排行
    @JsonProperty("my_rank")
    private int miMyRank;

    //排行榜列表
    @JsonProperty("tab")
    private CategoriesRankListTab[] mArrayListTab;

    //用户列表
    @JsonProperty("rows")
    private CategoriesRankListUser[] mArrayUser;

    //时间戳
    @JsonProperty("time")
    private long mlTimeStamp;

    //是否重置标志位
    @JsonProperty("reset")
    private boolean mbReset;

    /**
     * Read from my_uid, which is separate from the uid on each row.
     */
    public long getUid() {
        return  mlUid;
    }

    public CategoriesRankListTab[] getTab() {
        return mArrayListTab;
    }

    public String getRankName() {
        return  mstrRankName;
    }

    public String getPortrait() {
        return  mstrPortrait;
    }

    public int getRankOffset() {
        return  miRankOffset;
    }

    public int getMyRank() {
        return  miMyRank;
    }

    public long getTimeStamp() {
        return  mlTimeStamp;
    }

    /**
     * Reports the reset key, and is false when the key is absent.
     */
    public boolean getIsReset() {
        return  mbReset;
    }

    public CategoriesRankListUser[] getUserArray() {
        return  mArrayUser;
    }
}
