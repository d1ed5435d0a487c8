/*
 * Read-only pair of image addresses decoded from JSON: the full picture and, under small_picture,
 * the smaller one exposed as getSmallpic.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 藏品上传的图片
 */
public class UploadPicture {
    @JsonProperty("picture")
    private String picture;

    @JsonProperty("small_picture")
    private String smallpic;

    public String getPicture() {
        return picture;
    }

    public String getSmallpic() {
        return smallpic;
    }
}
