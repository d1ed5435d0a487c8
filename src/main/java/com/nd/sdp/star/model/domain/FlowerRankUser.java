/*
 * Flower-ranking row that, unlike FansRankUser, has a setter for every field, so it can be built
 * or changed in code as well as parsed.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 送花排行中的用户
 */
public class FlowerRankUser {
    /**
     * uid is written and read as "user_id".
     */
    @JsonProperty("user_id")
    private long uid;

    @JsonProperty("nickname")
    private String nickname;

    @JsonProperty("picture")
    private String picture;

    @JsonProperty("rank")
    private int rank;

    /**
     * sent_flower_num is an int count, and a missing key gives 0.
     */
    @JsonProperty("sent_flower_num")
    private int sentFlowerNum;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getRank() {
        return rank;
    }

    /**
     * rank holds whatever the caller or the JSON sets; nothing here checks it against other rows.
     */
    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getSentFlowerNum() {
        return sentFlowerNum;
    }

    public void setSentFlowerNum(int sentFlowerNum) {
        this.sentFlowerNum = sentFlowerNum;
    }
}
