/*
 * Dimensions, size and image URL of a full wallpaper picture mapped from JSON, exposed through
 * getters only.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OriginalWallPaperInfoObj {
    @JsonProperty("pic_width")
    private int miPicWidth;
    /**
     * Filled from the pic_length key and returned by getPicHeight, so height here means the JSON
     * length value; getPicUrl likewise returns icon_url.
     */
    @JsonProperty("pic_length")
    private int miPicHeight;
    @JsonProperty("pic_size")
    private int miPicSize;
    @JsonProperty("icon_url")
    private String mstrIconUrl;

    public int getPicWidth() {
        return miPicWidth;
    }

    public int getPicHeight() {
        return miPicHeight;
    }

    public int getPicSize() {
        return miPicSize;
    }

    public String getPicUrl() {
        return mstrIconUrl;
    }
}
