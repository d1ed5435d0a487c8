/*
 * Fan-ranking row that is read-only after parsing; the Java field uid carries the "user_id" key.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 粉丝排行中的用户
 */
public class FansRankUser {
    @JsonProperty("user_id")
    private long uid;

    @JsonProperty("nickname")
    private String nickname;

    @JsonProperty("picture")
    private String picture;

    @JsonProperty("rank")
    private int rank;

    @JsonProperty("level")
    private int level;

    public long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPicture() {
        return picture;
    }

    public int getRank() {
        return rank;
    }

    public int getLevel() {
        return level;
    }
}
