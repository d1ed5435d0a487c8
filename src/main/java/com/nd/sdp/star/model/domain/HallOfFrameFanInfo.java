/*
 * Read-only fan entry. Jackson writes the private fields directly through their annotated keys
 * (uid, rank, img_url, name, level, join_time), since the class has no setters. The getters use
 * names that differ from both the fields and the JSON keys.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Describe:粉丝殿堂单条粉丝信息
 *
 */

public class HallOfFrameFanInfo {
    @JsonProperty("uid")
    private long mlUid;

    @JsonProperty("rank")
    private int miRank;

    @JsonProperty("img_url")
    private String mstrPortraitUrl;

    @JsonProperty("name")
    private String mstrNickName;

    @JsonProperty("level")
    private int miLevel;

    /**
     * The join time is kept as the raw string sent; nothing parses or validates it.
     */
    @JsonProperty("join_time")
    private String mstrJoinTime;

    public long getUid() {
        return mlUid;
    }

    public String getImgUrl() {
        return mstrPortraitUrl;
    }

    public int getRank() {
        return miRank;
    }

    public int getLevel() {
        return miLevel;
    }

    public String getNickName() {
        return mstrNickName;
    }

    public String getJoinTime() {
        return mstrJoinTime;
    }
}
