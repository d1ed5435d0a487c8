/*
 * Describes a full-size wallpaper image as Jackson reads it: size, width, height and link,
 * read-only once parsed.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WallPaperOriginalImg {
    @JsonProperty("pic_size")
    private int miPicSize;                      //图片大小

    @JsonProperty("pic_width")
    private int miPicWidth;                     //图片宽度

    /**
     * The pic_length key supplies the height returned by getHeight.
     */
    @JsonProperty("pic_length")
    private int miPicHeight;                    //图片高度

    @JsonProperty("icon_url")
    private String mstrUrl;                 //图片地址

    public int getPicSize(){
        return miPicSize;
    }
    public int getPicWidth(){
        return miPicWidth;
    }
    public int getHeight(){
        return miPicHeight;
    }
    public String getPicUrl(){
        return mstrUrl;
    }
}
