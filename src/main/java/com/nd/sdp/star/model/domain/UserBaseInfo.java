/*
 * Joins a user's level data and profile data from the pbl_info and user_info keys of one reply;
 * each stays null when its key is absent.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserBaseInfo {

    @JsonProperty("pbl_info")
    private PblInfo pblInfo;

    @JsonProperty("user_info")
    private UserInfo userInfo;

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
}
