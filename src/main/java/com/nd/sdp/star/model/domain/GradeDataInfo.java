/*
 * Two ints read from the keys duan_rank and duan_rank_offset and exposed as rank and rankOffset.
 * Both are 0 when a key is absent, and no range is checked.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GradeDataInfo {
    @JsonProperty("duan_rank")
    private int rank;//段位
    @JsonProperty("duan_rank_offset")
    private int rankOffset;//亲密度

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
}
