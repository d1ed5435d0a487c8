/*
 * Province, city or county entry that can be parsed from JSON and also passed between Android
 * components as a Parcelable.
 */
package com.nd.sdp.star.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 地区(省/市/县)
 */
public class DistrictNewItem implements Parcelable {
    @JsonProperty("code")
    private int code;

    @JsonProperty("name")
    private String name;

    /**
     * Jackson needs this no-argument constructor to build instances.
     */
    public DistrictNewItem() {
    }

    /**
     * Reads code and then name, the same order writeToParcel writes them; changing one order
     * without the other mixes up the fields.
     */
    protected DistrictNewItem(Parcel in) {
        code = in.readInt();
        name = in.readString();
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(name);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel.
     */
    public static final Creator<DistrictNewItem> CREATOR = new Creator<DistrictNewItem>() {
        @Override
        public DistrictNewItem createFromParcel(Parcel in) {
            return new DistrictNewItem(in);
        }

        @Override
        public DistrictNewItem[] newArray(int size) {
            return new DistrictNewItem[size];
        }
    };
}
