/*
 * Describes a wallpaper thumbnail with width, height and link, as Jackson reads it; the fields are
 * protected, so subclasses and classes in this package can read them directly.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WallPaperThumb {
    @JsonProperty("pic_width")
    protected int miPicWidth;                     //图片宽度

    @JsonProperty("pic_length")
    protected int miPicHeight;                    //图片高度

    @JsonProperty("icon_url")
    protected String mstrUrl;                 //图片地址

    public int getPicWidth() {
        return miPicWidth;
    }

    public int getHeight() {
        return miPicHeight;
    }

    public String getPicUrl() {
        return mstrUrl;
    }
}
