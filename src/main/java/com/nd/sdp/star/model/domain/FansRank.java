/*
 * One page of a fan ranking response. It holds the ranked rows, a success flag and message, paging
 * data (total and pagebar), the caller's own ranking, area tabs, the current area code and a
 * reward amount. Only the two arrays, rows and area_tabs, are cloned on the way in and out. Those
 * clones are shallow, so the FansRankUser and DistrictItem objects stay shared. All other fields
 * are plain values or references.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FansRank {

    @JsonProperty("rows")
    private FansRankUser[] fansRankUsers;
    @JsonProperty("success")
    private boolean success;
    @JsonProperty("key_word")
    private String key_word;
    @JsonProperty("msg")
    private String msg;
    /**
     * Bound as a String: a scalar under "obj" binds, but a JSON object or array under this key
     * makes binding fail.
     */
    @JsonProperty("obj")
    private String obj;
    @JsonProperty("total")
    private int total;
    @JsonProperty("pagebar")
    private String pagebar;
    @JsonProperty("t")
    private String t;
    /**
     * Null when the response has no "ranking_me" key; callers must check before use.
     */
    @JsonProperty("ranking_me")
    private MyRankInfo myRankInfo;
    @JsonProperty("can_receive")
    private boolean canReceive;
    @JsonProperty("area_tabs")
    private DistrictItem[] areaTabs;
    @JsonProperty("area_code")
    private int areaCode;
    /**
     * The JSON key rank_reward_amount differs from the field and accessor name, so the annotation
     * is what links them.
     */
    @JsonProperty("rank_reward_amount")
    private int rewardAmount;

    /**
     * The clone copies only the array, so the FansRankUser elements are the same instances the
     * caller passed in.
     */
    public FansRankUser[] getFansRankUsers() {
        return fansRankUsers == null ? null : fansRankUsers.clone();
    }

    public void setFansRankUsers(FansRankUser[] fansRankUsers) {
        this.fansRankUsers = fansRankUsers == null ? null : fansRankUsers.clone();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getKey_word() {
        return key_word;
    }

    public void setKey_word(String key_word) {
        this.key_word = key_word;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPagebar() {
        return pagebar;
    }

    public void setPagebar(String pagebar) {
        this.pagebar = pagebar;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public MyRankInfo getMyRankInfo() {
        return myRankInfo;
    }

    public void setMyRankInfo(MyRankInfo myRankInfo) {
        this.myRankInfo = myRankInfo;
    }

    /**
     * The returned DistrictItem objects are shared, so a lazy pattern or set built through one
     * copy is already cached for every holder.
     */
    public DistrictItem[] getAreaTabs() {
        return areaTabs == null ? null : areaTabs.clone();
    }

    public void setAreaTabs(DistrictItem[] areaTabs) {
        this.areaTabs = areaTabs == null ? null : areaTabs.clone();
    }

    public boolean isCanReceive() {
        return canReceive;
    }

    public void setCanReceive(boolean canReceive) {
        this.canReceive = canReceive;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }
}
