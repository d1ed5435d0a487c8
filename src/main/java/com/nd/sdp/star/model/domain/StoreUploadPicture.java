/*
 * Request body for submitting a shown collection item; it has setters only, and Jackson serializes
 * the annotated private fields under their snake_case names when StoreUploadViewActivity posts it.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 上传收藏(晒藏品)请求: 藏品类型、商品、描述, 已有图片的地址和新上传图片的内容服务id
 */
public class StoreUploadPicture {
    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("type")
    private String type;
    @JsonProperty("good_id")
    private String goodId;
    @JsonProperty("desc")
    private String desc;
    /**
     * pictures carries addresses of images that already existed, while dentry_ids carries ids
     * returned by content-service uploads; StoreUploadViewActivity always sets both arrays,
     * possibly empty.
     */
    @JsonProperty("pictures")
    private String[] pictures;
    @JsonProperty("dentry_ids")
    private String[] dentryIds;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPictures(String[] pictures) {
        this.pictures = pictures;
    }

    public void setDentryIds(String[] dentryIds) {
        this.dentryIds = dentryIds;
    }
}
