/*
 * Collection item parsed from JSON, read-only except for its picture address.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 藏品
 */
public class CollectionData {
    @JsonProperty("good_id")
    private String goodId;

    @JsonProperty("picture")
    private String picture;

    /**
     * status and type are plain ints; an absent key gives 0.
     */
    @JsonProperty("status")
    private int status;

    @JsonProperty("type")
    private int type;

    public String getGoodId() {
        return goodId;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * The only setter, which lets a caller replace the picture address after parsing.
     */
    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
