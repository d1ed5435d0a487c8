/*
 * Groups a user's PblInfo, UserInfo and the array of PblProgressItem steps as Jackson reads them
 * from one JSON reply.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 等级榜信息部分
 */
public class RankInfoResult {
    @JsonProperty("pbl_info")
    private PblInfo pblInfo;
    @JsonProperty("user_info")
    private UserInfo userInfo;
    @JsonProperty("pbl_progress")
    private PblProgressItem[] blProgressItems;

    public PblInfo getPblInfo() {
        return pblInfo;
    }

    public void setPblInfo(PblInfo pblInfo) {
        this.pblInfo = pblInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public PblProgressItem[] getBlProgressItems() {
        // Returns a shallow clone, so callers cannot replace or reorder the held array's slots,
        // though the items themselves are shared. A null array stays null, and the setter copies
        // its input the same way.
        return blProgressItems == null ? null : blProgressItems.clone();
    }

    public void setBlProgressItems(PblProgressItem[] blProgressItems) {
        this.blProgressItems = blProgressItems == null ? null : blProgressItems.clone();
    }
}
