/*
 * One reward item in three roles: Jackson reads it from reward JSON, ORMLite stores it as a table
 * row keyed by uuid, and Android passes it between components as a Parcelable. The private Parcel
 * constructor and writeToParcel must handle the same fields in the same order, and CREATOR ties
 * the two together for the framework.
 */
package com.nd.sdp.star.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

/**
 * 签到奖励
 */
public class RewardDetail implements Parcelable {

    @DatabaseField
    private String pid;

    /**
     * Primary key of the ORMLite row, so each stored item needs its own uuid.
     */
    @DatabaseField(id = true)
    private String uuid;

    /**
     * 奖励类型
     */
    @JsonProperty("reward_type")
    @DatabaseField
    private int rewardType;

    /**
     * 数量
     */
    @JsonProperty("reward_nums")
    @DatabaseField
    private int rewardNums;

    /**
     * 奖励名字
     */
    @JsonProperty("name")
    @DatabaseField
    private String name;

    @JsonProperty("icon_imag")
    @DatabaseField
    private String iconImage;

    public RewardDetail() {
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getRewardNums() {
        return rewardNums;
    }

    public void setRewardNums(int rewardNums) {
        this.rewardNums = rewardNums;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Reads in exactly the order writeToParcel wrote: two ints, then two strings; pid and uuid are
     * not in the parcel and stay null on the rebuilt object.
     */
    private RewardDetail(Parcel in){
        rewardType = in.readInt();
        rewardNums = in.readInt();
        name = in.readString();
        iconImage = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rewardType);
        dest.writeInt(rewardNums);
        dest.writeString(name);
        dest.writeString(iconImage);
    }

    /**
     * Android looks up this static field by name to rebuild instances, and newArray serves typed
     * array creation.
     */
    public static final Parcelable.Creator<RewardDetail>    CREATOR     = new Creator<RewardDetail>() {

        @Override
        public RewardDetail createFromParcel(Parcel in) {
            return new RewardDetail(in);
        }

        @Override
        public RewardDetail[] newArray(int size) {
            return new RewardDetail[size];
        }
    };
}
