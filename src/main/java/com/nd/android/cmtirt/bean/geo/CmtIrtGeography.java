/*
 * Jackson bean for a location: latitude, longitude and address text, annotated on both fields and
 * accessors under lat, lng and address. The coordinates are primitive doubles and default to 0.0,
 * so a zero pair cannot be told apart from no location. It extends CmtIrtBaseType with a fixed
 * serialVersionUID.
 */
package com.nd.android.cmtirt.bean.geo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

/**
 * Where a comment or interaction was made.
 */
public class CmtIrtGeography extends CmtIrtBaseType {

    private static final long serialVersionUID = 1L;

    @JsonProperty("lat")
    private double mLat;

    @JsonProperty("lng")
    private double mLng;

    @JsonProperty("address")
    private String mAddress;

    @JsonProperty("lat")
    public double getLat() {
        return mLat;
    }

    @JsonProperty("lat")
    public void setLat(double lat) {
        this.mLat = lat;
    }

    @JsonProperty("lng")
    public double getLng() {
        return mLng;
    }

    @JsonProperty("lng")
    public void setLng(double lng) {
        this.mLng = lng;
    }

    @JsonProperty("address")
    public String getAddress() {
        return mAddress;
    }

    @JsonProperty("address")
    public void setAddress(String address) {
        this.mAddress = address;
    }
}
