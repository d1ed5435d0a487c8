/*
 * Level-up data built through setters only and serialized by Jackson under level, rank,
 * rank_offset and district; with no getters, its values are only read back through the JSON form.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 等级提升信息
 */
public class UpgradeInfo {
    @JsonProperty("level")
    private int level;

    @JsonProperty("rank")
    private int rank;

    @JsonProperty("rank_offset")
    private int rankOffset;

    @JsonProperty("district")
    private String district;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRankOffset(int rankOffset) {
        this.rankOffset = rankOffset;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
