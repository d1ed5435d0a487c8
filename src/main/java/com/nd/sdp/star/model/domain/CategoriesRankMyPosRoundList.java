/*
 * A reduced ranking response with rows, a timestamp and a reset flag, using the same keys and
 * types as those fields in CategoriesRankListData.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CategoriesRankMyPosRoundList {
    //用户列表
    @JsonProperty("rows")
    private CategoriesRankListUser[] mArrayUser;

    //时间戳
    @JsonProperty("time")
    private long mlTimeStamp;

    //是否重置
    @JsonProperty("reset")
    private boolean mbReset;

    public CategoriesRankListUser[] getUserArray() {
        return mArrayUser;
    }

    public long getTimeStamp() {
        return  mlTimeStamp;
    }

    public boolean getIsReset() {
        return mbReset;
    }


}
