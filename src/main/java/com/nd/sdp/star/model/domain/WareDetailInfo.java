/*
 * One collection entry from the ware list, decoded by Jackson; good_id and picture are read-only,
 * while status and type also have setters, so client code can change an entry's state after it is
 * loaded.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 藏品条目
 */
public class WareDetailInfo {
    @JsonProperty("good_id")
    private String good_id;

    @JsonProperty("picture")
    private String picture;

    @JsonProperty("status")
    private int status;

    @JsonProperty("type")
    private int type;

    public String getGood_id() {
        return good_id;
    }

    public String getPicture() {
        return picture;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
