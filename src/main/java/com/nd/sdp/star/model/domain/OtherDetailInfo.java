/*
 * An upload entry mapped from JSON: numeric status and type, a description text and an array of
 * UploadPicture entries, each with a plain getter and setter.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OtherDetailInfo {
    /**
     status	0
     type	0
     upload_desc	信仰的发表
     upload_picture	[{icon_url: "/2017/08/10/77/d96b361325a44096820240bd493914c7.jpeg",pic_height: 1500,pic_width: 1125}]
     */

    @JsonProperty("status")
    private int status;
    @JsonProperty("type")
    private int type;
    @JsonProperty("upload_desc")
    private String uploadDesc;
    /**
     * Each element maps one object of upload_picture; the getter and setter share the array
     * without copying, so edits through either reach this object.
     */
    @JsonProperty("upload_picture")
    private UploadPicture[] uploadPictures;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UploadPicture[] getUploadPictures() {
        return uploadPictures;
    }

    public void setUploadPictures(UploadPicture[] uploadPictures) {
        this.uploadPictures = uploadPictures;
    }

    public String getUploadDesc() {
        return uploadDesc;
    }

    public void setUploadDesc(String uploadDesc) {
        this.uploadDesc = uploadDesc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
