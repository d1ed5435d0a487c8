/*
 * Reads a portrait upload reply from JSON: a success flag and the photo link, filled through the
 * fields since there are no setters.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UploadPortraitResult {

    @JsonProperty("success")
    private boolean success;

    @JsonProperty("profile_photo")
    private String profile_photo;

    public boolean getIsSuccess(){
        return success;
    }

    public String getPortraitUrl(){
        return profile_photo;
    }
}
