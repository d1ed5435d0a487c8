/*
 * Gold balance that is both parsed from JSON and stored in a local ORMLite table.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 金币信息
 */
@DatabaseTable
public class GoldInfo {
    /**
     * uid is the primary key, so the table holds at most one row per user.
     */
    @DatabaseField(id = true)
    @JsonProperty("user_id")
    private long uid;

    /**
     * goldNum has no setter; Jackson and ORMLite fill it through the field itself.
     */
    @DatabaseField
    @JsonProperty("gold_num")
    private int goldNum;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getGoldNum() {
        return goldNum;
    }
}
