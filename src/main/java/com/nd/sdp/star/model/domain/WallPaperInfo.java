/*
 * Pairs a wallpaper id with its small and big image records, read from the id, smallImage and
 * bigImage keys; there are no setters, so Jackson fills the fields.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WallPaperInfo {
    @JsonProperty("id")
    private String mstrID;
    @JsonProperty("smallImage")
    private WallPaperThumb mThumbnail;
    @JsonProperty("bigImage")
    private WallPaperOriginalImg mOriginalImg;

    public String getPicID(){
        return mstrID;
    }
    public WallPaperThumb getThumbNail(){
        return mThumbnail;
    }

    public WallPaperOriginalImg getOriginalImg() {
        return mOriginalImg;
    }
}
