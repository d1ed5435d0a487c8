/*
 * One page of a flower ranking: rank type, image URL, ranked rows, page number, total, the
 * caller's own ranking, received counts (total and today) and flowers sent. Only the rows array is
 * cloned, shallowly, in the getter and setter; every other field is stored as given, and missing
 * keys leave 0 or null.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FlowerRank {
    /**
     * Any int binds here; this class defines no set of allowed rank types.
     */
    @JsonProperty("rank_type")
    private int rankType;
    @JsonProperty("image_url")
    private String imageUrl;
    @JsonProperty("rows")
    private FlowerRankUser[] flowerRankUsers;
    @JsonProperty("page")
    private int page;
    @JsonProperty("total")
    private int total;
    /**
     * Null when "ranking_me" is missing from the response.
     */
    @JsonProperty("ranking_me")
    private MyRankInfo myRankInfo;
    /**
     * The plural JSON keys map to singular field names only through these annotations.
     */
    @JsonProperty("total_receive_nums")
    private int totalReceiveNum;
    @JsonProperty("today_receive_nums")
    private int todayReceiveNum;
    @JsonProperty("flowers_sent")
    private int flowersSent;

    /**
     * Only the array is copied; the FlowerRankUser elements are shared with the stored array.
     */
    public FlowerRankUser[] getFlowerRankUsers() {
        return flowerRankUsers == null ? null : flowerRankUsers.clone();
    }

    public void setFlowerRankUsers(FlowerRankUser[] flowerRankUsers) {
        this.flowerRankUsers = flowerRankUsers == null ? null : flowerRankUsers.clone();
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public MyRankInfo getMyRankInfo() {
        return myRankInfo;
    }

    public void setMyRankInfo(MyRankInfo myRankInfo) {
        this.myRankInfo = myRankInfo;
    }

    public int getTotalReceiveNum() {
        return totalReceiveNum;
    }

    public void setTotalReceiveNum(int totalReceiveNum) {
        this.totalReceiveNum = totalReceiveNum;
    }

    public int getTodayReceiveNum() {
        return todayReceiveNum;
    }

    public void setTodayReceiveNum(int todayReceiveNum) {
        this.todayReceiveNum = todayReceiveNum;
    }

    public int getFlowersSent() {
        return flowersSent;
    }

    public void setFlowersSent(int flowersSent) {
        this.flowersSent = flowersSent;
    }

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
