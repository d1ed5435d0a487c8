/*
 * Delivery address record that also carries the reply to an address update: Jackson maps the
 * address fields plus success, msg and obj, and Parcelable lets Android pass it between
 * components. writeToParcel and the private Parcel constructor must handle the same fields in the
 * same order, because a parcel holds values by position only.
 */
package com.nd.sdp.star.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

public class OrderUserInfo implements Parcelable {
    /*
     {
        "delivery_id",
        "user_id",
        "consignee",
        "mobile",
        "detail_addr",
        "area_code",
        "asdefault":false,
        "success"	false,
        "msg"	"\"更新数据时遇到一个错误",
        "obj"	返回对象
     }
     */
    @JsonProperty("delivery_id")
    private long deliveryId;
    @JsonProperty("user_id")
    private long uid;
    @JsonProperty("consignee")
    private  String consignee;
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("detail_addr")
    private String address;
    @JsonProperty("area_code")
    private int areaCode;
    @JsonProperty("asdefault")
    private boolean defaultStatus;
    @JsonProperty("area_codes")
    private DistrictNewItem[] districtNewItems;
    @JsonProperty("success")
    private boolean success;
    @JsonProperty("msg")
    private String msg;
    @JsonProperty("obj")
    private String obj;

    /**
     * Per-object choice flag with no JSON key; writeToParcel skips it, so a copy rebuilt through
     * CREATOR starts with it false.
     */
    private boolean mbChosen;

    public boolean getChosen() {
        return mbChosen;
    }

    public void setChosen(boolean bChosen) {
        this.mbChosen = bChosen;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public boolean isDefaultStatus() {
        return defaultStatus;
    }

    public void setDefaultStatus(boolean defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    public long getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(long deliveryId) {
        this.deliveryId = deliveryId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public DistrictNewItem[] getDistrictNewItems() {
        return (null == districtNewItems) ? null : districtNewItems.clone();
    }

    public void setDistrictNewItems(DistrictNewItem[] districtNewItems) {
        this.districtNewItems = (null == districtNewItems) ? null : districtNewItems.clone();
    }

    /**
     * Android looks up this public static field named CREATOR when unparceling; it rebuilds each
     * object through the private Parcel constructor.
     */
    public static final Creator<OrderUserInfo> CREATOR = new Creator<OrderUserInfo>() {
        @Override
        public OrderUserInfo createFromParcel(Parcel in) {
            return new OrderUserInfo(in);
        }

        @Override
        public OrderUserInfo[] newArray(int size) {
            return new OrderUserInfo[size];
        }
    };

    /**
     * Jackson needs this no-argument constructor to create the object before filling its fields,
     * since the only other constructor is private and takes a Parcel.
     */
    public OrderUserInfo(){

    }

    /**
     * Reads in exactly the order writeToParcel writes: two longs, three strings, one int, the
     * default flag, the district array, then success and two strings.
     */
    private OrderUserInfo(Parcel in) {
        deliveryId = in.readLong();
        uid = in.readLong();
        consignee = in.readString();
        mobile = in.readString();
        address = in.readString();
        areaCode = in.readInt();
        // Only 1 reads as true; writeToParcel writes 1 for true and 0 for false, so true
        // round-trips as 1 == 1.
        defaultStatus = in.readInt() == 1 ? true : false;
        // The class loader of DistrictNewItem lets the parcel find that type's CREATOR; a null
        // array written earlier comes back as null, which leaves districtNewItems null.
        Parcelable[] array = in.readParcelableArray(DistrictNewItem.class.getClassLoader());
        if (array != null)
        {
            // readParcelableArray yields Parcelable[], so the elements are copied into a
            // DistrictNewItem[] of the same length; an element of another type would throw
            // ArrayStoreException.
            districtNewItems = Arrays.copyOf(array, array.length, DistrictNewItem[].class);
        }
        success = in.readInt() == 1 ? true : false;
        msg = in.readString();
        obj = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(deliveryId);
        dest.writeLong(uid);

        dest.writeString(consignee);
        dest.writeString(mobile);
        dest.writeString(address);

        dest.writeInt(areaCode);
        dest.writeInt(defaultStatus ? 1 : 0);

        // Passes flags on to each DistrictNewItem; a null array is written as a marker that reads
        // back as null.
        dest.writeParcelableArray(districtNewItems, flags);

        if(success) {
            dest.writeInt(1);
        }else {
            dest.writeInt(0);
        }
        dest.writeString(msg);
        dest.writeString(obj);
    }
}
