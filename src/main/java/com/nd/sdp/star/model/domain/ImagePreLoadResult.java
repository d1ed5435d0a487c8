/*
 * Holds the JSON "pictures" array. The getter and setter clone it shallowly, so the array slots
 * are private while the ImagePreLoadInfo elements are shared; null stays null.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ImagePreLoadResult {

    @JsonProperty("pictures")
    private ImagePreLoadInfo[] pictures;

    public ImagePreLoadInfo[] getPictures() {
        return pictures == null ? null : pictures.clone();
    }

    public void setPictures(ImagePreLoadInfo[] pictures) {
        this.pictures = pictures == null ? null : pictures.clone();
    }
}
