/*
 * Jackson-bound payload of an upload: a description, a good_id and an array of UploadPicture
 * entries. The array getter and setter hand over the same array instance, so a change made through
 * either side is seen by both.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PostDetail {
    @JsonProperty("upload_desc")
    private String upload_desc;
    @JsonProperty("good_id")
    private String goodId;
    @JsonProperty("upload_picture")
    private UploadPicture[] uploadPictures;

    public UploadPicture[] getUploadPictures() {
        return uploadPictures;
    }

    public void setUploadPictures(UploadPicture[] uploadPictures) {
        this.uploadPictures = uploadPictures;
    }

    public String getUpload_desc() {
        return upload_desc;
    }

    public void setUpload_desc(String upload_desc) {
        this.upload_desc = upload_desc;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }
}
