/*
 * A user's ranking entry mapped from JSON, with id, rank, change in rank, difference to the entry
 * ahead and a profile photo URL, each with a plain getter and setter.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MyRankInfo {
    /**
     user_info_key	user_info_val	splice_info
     user_id	用户ID
     rank	排名
     rank_offset	排名名次变化
     diff_front	与前一名差额
     profile_photo	用户头像URL
     */

    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("rank")
    private int rank;
    /**
     * An int field, so negative values map as they arrive; this class gives no meaning to the
     * sign.
     */
    @JsonProperty("rank_offset")
    private int rankOffset;
    /**
     * Left at 0 when diff_front is missing, which cannot be told apart from a real difference of
     * 0.
     */
    @JsonProperty("diff_front")
    private int  diffFront;
    /**
     * A URL string passed through unchanged; no checking or resolving happens here.
     */
    @JsonProperty("profile_photo")
    private String profilePhoto;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRankOffset() {
        return rankOffset;
    }

    public void setRankOffset(int rankOffset) {
        this.rankOffset = rankOffset;
    }

    public int getDiffFront() {
        return diffFront;
    }

    public void setDiffFront(int diffFront) {
        this.diffFront = diffFront;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }
}
