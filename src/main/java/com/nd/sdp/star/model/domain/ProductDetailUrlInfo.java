/*
 * Pairs a small and a big picture URL for one product image, readable from JSON and passable in a
 * Parcel. getBiggerUrl and getSmallerUrl let callers ask for one size and still get the other when
 * it is missing.
 */
package com.nd.sdp.star.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ProductDetailUrlInfo implements Parcelable {
    @JsonProperty("small_url")
    private String smallUrl;
    @JsonProperty("big_url")
    private String bigUrl;

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getBigUrl() {
        return bigUrl;
    }

    public void setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
    }

    /**
     * Falls back to smallUrl when bigUrl is null or empty. For example, bigUrl "" with smallUrl
     * "s.png" gives "s.png", and if both are null the result is null. getSmallerUrl mirrors this
     * in the other direction.
     */
    public String getBiggerUrl() {
        return (bigUrl == null || bigUrl.length() <= 0) ? smallUrl : bigUrl;
    }

    public String getSmallerUrl() {
        return (smallUrl == null || smallUrl.length() <= 0) ? bigUrl : smallUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: smallUrl first, then bigUrl.
        dest.writeString(this.smallUrl);
        dest.writeString(this.bigUrl);
    }

    public ProductDetailUrlInfo() {
    }

    protected ProductDetailUrlInfo(Parcel in) {
        this.smallUrl = in.readString();
        this.bigUrl = in.readString();
    }

    public static final Parcelable.Creator<ProductDetailUrlInfo> CREATOR = new Parcelable.Creator<ProductDetailUrlInfo>() {
        @Override
        public ProductDetailUrlInfo createFromParcel(Parcel source) {
            return new ProductDetailUrlInfo(source);
        }

        @Override
        public ProductDetailUrlInfo[] newArray(int size) {
            return new ProductDetailUrlInfo[size];
        }
    };
}
