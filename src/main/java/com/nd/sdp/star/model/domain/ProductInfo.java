/*
 * Holds the summary of one product, shaped like ProductDetailInfo but with a single picture string
 * instead of a list of URL pairs. Jackson fills it from JSON, ORMLite stores the annotated fields,
 * and it can be passed through a Parcel. Its parcel form covers only pid through rewardDetail.
 * productInfoUuid, uid and the fields from virtualStatus onward are not written, so a copy made
 * through CREATOR keeps their defaults: success is true and numUnit reads as 1.
 */
package com.nd.sdp.star.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

/**
 * 商品的简单信息
 */
public class ProductInfo implements Parcelable {
    /**
     * Primary key of the ORMLite row. It has no JSON name and is not carried in the parcel, so a
     * copy rebuilt from a Parcel has it null.
     */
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
    private String picture;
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
     * Initialized to true, so a JSON reply without a success key reads as successful. It is not
     * parceled, so copies rebuilt from a Parcel also report true.
     */
    @JsonProperty("success")
    private boolean success = true;
    @JsonProperty("can_buy_num")
    private int canBuyNum;
    @JsonProperty("good_num")
    private int numUnit;
    @JsonProperty("status")
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public int getCanBuyNum() {
        return canBuyNum;
    }

    public void setCanBuyNum(int canBuyNum) {
        this.canBuyNum = canBuyNum;
    }

    /**
     * Returns numUnit unless it is 0, in which case it returns 1. For example, good_num 10 gives
     * 10, an absent key gives 1, and -2 is passed through unchanged.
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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in a fixed order that the private Parcel constructor reads back by
        // position. Adding a field means adding it at the same position in both places.
        dest.writeString(pid);
        dest.writeString(name);
        dest.writeString(introduce);
        dest.writeDouble(price);
        dest.writeString(picture);
        dest.writeInt(bestowType);
        dest.writeInt(bestowValue);
        dest.writeInt(alreadySell);
        dest.writeString(priceType);
        // PARCELABLE_WRITE_RETURN_VALUE is handed to rewardDetail's own writeToParcel as its
        // flags. On the reading side, readParcelable needs RewardDetail's class loader to find the
        // creator.
        dest.writeParcelable(rewardDetail, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    public ProductInfo() {
    }

    /**
     * Private, so instances are rebuilt from a Parcel only through CREATOR. Fields not read here
     * keep their initializers.
     */
    private ProductInfo(Parcel in) {
        pid = in.readString();
        name = in.readString();
        introduce = in.readString();
        price = in.readDouble();
        picture = in.readString();
        bestowType = in.readInt();
        bestowValue = in.readInt();
        alreadySell = in.readInt();
        priceType = in.readString();
        rewardDetail = in.readParcelable(RewardDetail.class.getClassLoader());
    }

    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel in) {
            return new ProductInfo(in);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };
}
