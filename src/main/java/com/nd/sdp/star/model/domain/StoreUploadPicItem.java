/*
 * Records one uploaded picture, its order and its full and small image links, either as Jackson
 * reads it or as built by the three-argument constructor; the no-argument constructor lets Jackson
 * create it before filling fields.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 上传返回的图片链接
 */
public class StoreUploadPicItem implements Serializable {

    public StoreUploadPicItem() {}

    /**
     * The smallpic argument fills small_picture, the field behind getSmallpic and setSmallpic.
     */
    public      StoreUploadPicItem(
            int             order_num,
            String          picture,
            String          smallpic)           {
        this.order_num = order_num;
        this.picture = picture;
        this.small_picture = smallpic;
    }

    /**
     * Kept as given; nothing here checks that numbers are unique or in sequence.
     */
    @JsonProperty("order_num")
    private int order_num;

    @JsonProperty("picture")
    private String picture;

    @JsonProperty("small_picture")
    private String      small_picture;

    public String getSmallpic() {
        return small_picture;
    }
    public void setSmallpic(String smallpic) {
        this.small_picture = smallpic;
    }

    public int      getOrder_num() {
        return order_num;
    }

    public void     setOrder_num(final int order_num) {
        this.order_num = order_num;
    }

    public String   getPicture() {
        return picture;
    }

    public void     setPicture(final String picture) {
        this.picture = picture;
    }

}
