/*
 * Groups a goods id, a description and the picture items for one upload, mapped to the good_id,
 * desc and picture JSON keys.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Serializable, with its picture items.
 */
public class UploadCollectionInfo implements Serializable {

    public UploadCollectionInfo() {
    }

    @JsonProperty("good_id")
    private String good_id;

    @JsonProperty("desc")
    private String desc;

    @JsonProperty("picture")
    private StoreUploadPicItem[] picItems;


    public String getGood_id() {
        return good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the stored array itself, unlike the copying accessors on the sign-in types, so edits
     * by the caller change this object.
     */
    public StoreUploadPicItem[] getPicItems() {
        return picItems;
    }

    public void setPicItems(StoreUploadPicItem[] picItems) {
        this.picItems = picItems;
    }

}
