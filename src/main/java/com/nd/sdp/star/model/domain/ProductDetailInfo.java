/*
 * Holds the full detail of one product and moves three ways: Jackson fills it from JSON, ORMLite
 * stores the annotated subset of fields, and a Parcel copies every field between components.
 * Unlike ProductInfo, it carries a list of picture URL pairs instead of one picture string.
 * writeToParcel and the Parcel constructor must list the fields in the same order and with the
 * same types, because a Parcel is read back by position.
 */
package com.nd.sdp.star.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.util.List;

/**
 * 商品信息的详细信息
 */
public class ProductDetailInfo implements Parcelable {
    @DatabaseField(id = true)
    private String productInfoUuid;
    @DatabaseField
    @JsonProperty("pid")
    private String pid;
    @DatabaseField
    @JsonProperty("name")
    private String name;
    @DatabaseField
    @JsonProperty("introduce")
    private String introduce;
    @JsonProperty("picture")
    private List<ProductDetailUrlInfo> pictures;
    @DatabaseField
    @JsonProperty("price")
    private double price;
    @DatabaseField
    @JsonProperty("bestow_type")
    private int bestowType;//赠送类型
    @DatabaseField
    @JsonProperty("bestow_value")
    private int bestowValue;//赠送的奖品量
    @DatabaseField
    @JsonProperty("sales_volume")
    private int alreadySell;//已售数量
    @DatabaseField
    @JsonProperty("price_type")
    private String priceType;
    @JsonProperty("reward_details")
    private RewardDetail rewardDetail;
    @DatabaseField
    private long uid;
    @JsonProperty("type")
    private int virtualStatus;//商品类型
    @JsonProperty("last_num")
    private long storeNum;//库存量
    @JsonProperty("shipfee")
    private double shipfee;//运费
    @JsonProperty("num")
    private int num;//购买的商品数量
    @JsonProperty("errorMsg")
    private String errorMsg;
    /**
     * Starts as true, so a reply without a success key is treated as successful. Only an explicit
     * false from JSON or a parcel byte of 0 clears it.
     */
    @JsonProperty("success")
    private boolean success = true;
    @JsonProperty("can_buy_num")
    private int canBuyNum;
    @JsonProperty("good_num")
    private int numUnit;
    @JsonProperty("status")
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCanBuyNum() {
        return canBuyNum;
    }

    public void setCanBuyNum(int canBuyNum) {
        this.canBuyNum = canBuyNum;
    }

    /**
     * Maps the unset value 0 to 1 and passes every other value through. For example, good_num 5
     * gives 5, a missing key gives 1, and -3 is returned as -3.
     */
    public int getNumUnit() {
        return numUnit == 0 ? 1 : numUnit;//购买数量的增量数值，未设置时为1
    }

    public void setNumUnit(int numUnit) {
        this.numUnit = numUnit;
    }

    public String getProductInfoUuid() {
        return productInfoUuid;
    }

    public void setProductInfoUuid(String productInfoUuid) {
        this.productInfoUuid = productInfoUuid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public List<ProductDetailUrlInfo> getPictures() {
        return pictures;
    }

    public void setPictures(List<ProductDetailUrlInfo> pictures) {
        this.pictures = pictures;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getBestowValue() {
        return bestowValue;
    }

    public void setBestowValue(int bestowValue) {
        this.bestowValue = bestowValue;
    }

    public int getAlreadySell() {
        return alreadySell;
    }

    public void setAlreadySell(int alreadySell) {
        this.alreadySell = alreadySell;
    }

    public int getBestowType() {
        return bestowType;
    }

    public void setBestowType(int bestowType) {
        this.bestowType = bestowType;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public RewardDetail getRewardDetail() {
        return rewardDetail;
    }

    public void setRewardDetail(RewardDetail rewardDetail) {
        this.rewardDetail = rewardDetail;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getVirtualStatus() {
        return virtualStatus;
    }

    public void setVirtualStatus(int virtualStatus) {
        this.virtualStatus = virtualStatus;
    }

    public long getStoreNum() {
        return storeNum;
    }

    public void setStoreNum(long storeNum) {
        this.storeNum = storeNum;
    }

    public double getShipfee() {
        return shipfee;
    }

    public void setShipfee(double shipfee) {
        this.shipfee = shipfee;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Rebuilds instances from a Parcel by delegating to the protected Parcel constructor. newArray
     * only allocates an array of nulls.
     */
    public static final Creator<ProductDetailInfo> CREATOR = new Creator<ProductDetailInfo>() {
        @Override
        public ProductDetailInfo createFromParcel(Parcel source) {
            return new ProductDetailInfo(source);
        }

        @Override
        public ProductDetailInfo[] newArray(int size) {
            return new ProductDetailInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productInfoUuid);
        dest.writeString(this.pid);
        dest.writeString(this.name);
        dest.writeString(this.introduce);
        dest.writeDouble(this.price);
        // Written as a typed list so the reader can rebuild it with ProductDetailUrlInfo.CREATOR.
        // A null list goes out as a marker and comes back as null.
        dest.writeTypedList(pictures);
        dest.writeInt(this.bestowType);
        dest.writeInt(this.bestowValue);
        dest.writeInt(this.alreadySell);
        dest.writeString(this.priceType);
        // Flag 0 makes rewardDetail write itself with its own writeToParcel. Reading it back with
        // readParcelable needs the RewardDetail class loader.
        dest.writeParcelable(this.rewardDetail, 0);
        dest.writeLong(this.uid);
        dest.writeInt(this.virtualStatus);
        dest.writeLong(this.storeNum);
        dest.writeInt(this.num);
        dest.writeDouble(this.shipfee);
        dest.writeString(this.errorMsg);
        // The flag goes out as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(success ? (byte) 1 : (byte) 0);
        dest.writeInt(this.canBuyNum);
        // The raw field is written, not getNumUnit(), so an unset 0 stays 0 after the round trip
        // and the getter still reports 1.
        dest.writeInt(this.numUnit);
        dest.writeInt(this.status);
    }

    public ProductDetailInfo() {
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them. Price comes before pictures on
     * both sides, and moving either one on only one side shifts every later value.
     */
    protected ProductDetailInfo(Parcel in) {
        this.productInfoUuid = in.readString();
        this.pid = in.readString();
        this.name = in.readString();
        this.introduce = in.readString();
        this.price = in.readDouble();
        this.pictures = in.createTypedArrayList(ProductDetailUrlInfo.CREATOR);
        this.bestowType = in.readInt();
        this.bestowValue = in.readInt();
        this.alreadySell = in.readInt();
        this.priceType = in.readString();
        this.rewardDetail = in.readParcelable(RewardDetail.class.getClassLoader());
        this.uid = in.readLong();
        this.virtualStatus = in.readInt();
        this.storeNum = in.readLong();
        this.num = in.readInt();
        this.shipfee = in.readDouble();
        this.errorMsg = in.readString();
        this.success = in.readByte() != 0;
        this.canBuyNum = in.readInt();
        this.numUnit = in.readInt();
        this.status = in.readInt();
    }
}
