/*
 * Holds one preloaded image entry. Jackson fills it from the server's snake_case JSON, and ORMLite
 * stores it in a table. download is stored in the table but ignored by JSON, so it is set only
 * locally through setDownload.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 预加载图片(启动页等)
 */
@DatabaseTable
public class ImagePreLoadInfo {
    /**
     * id is the table's primary key, so two entries with the same id are one row.
     */
    @DatabaseField(id = true)
    @JsonProperty("id")
    private String id;

    @DatabaseField
    @JsonProperty("scene_type")
    private String sceneType;

    @DatabaseField
    @JsonProperty("picture_url")
    private String pictureUrl;

    @DatabaseField
    @JsonProperty("picture_order")
    private int pictureOrder;

    @DatabaseField
    @JsonProperty("start_date")
    private long startDate;

    @DatabaseField
    @JsonProperty("end_date")
    private long endDate;

    @DatabaseField
    @JsonProperty("valid_tag")
    private int validTag;

    @DatabaseField
    @JsonIgnore
    private boolean download;

    public String getId() {
        return id;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getValidTag() {
        return validTag;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
}
