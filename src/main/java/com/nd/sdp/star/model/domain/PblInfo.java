/*
 * Carries one user's level and rank record. Jackson fills it from snake_case JSON keys, and
 * ORMLite stores it as a table row keyed by uid. Every field is a DatabaseField, so each value
 * read from the server can be saved and loaded back. Only gradeRank and gradeRankOffset have no
 * JSON name, so they bind by their Java property names. The class is Serializable, so it can also
 * be passed whole between components.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite takes the table name from the class because no tableName is given, so renaming the class
 * changes the table it reads and writes.
 */
@DatabaseTable
public class PblInfo implements Serializable {
    @DatabaseField
    private int gradeRank;
    @DatabaseField
    private int gradeRankOffset;
    /**
     * Primary key of the row, so two records with the same user_id address one row. A record whose
     * uid is left at 0 shares the key 0 with any other such record.
     */
    @DatabaseField(id = true)
    @JsonProperty("user_id")
    private long uid;
    @DatabaseField
    @JsonProperty("level")
    private int level;
    @DatabaseField
    @JsonProperty("rank")
    private int rank;
    @DatabaseField
    @JsonProperty("rank_offset")
    private int rankOffset;
    @DatabaseField
    @JsonProperty("exp")
    private int exp;
    @DatabaseField
    @JsonProperty("max_exp")
    private int maxExp;
    @JsonProperty("reward_desc")
    @DatabaseField
    private String rewardDesc;
    @JsonProperty("rank_percent")
    @DatabaseField
    private int rankPercent;
    @JsonProperty("up")
    @DatabaseField
    private boolean up;
    @JsonProperty("up_desc")
    @DatabaseField
    private String upDesc;
    @JsonProperty("honor")
    @DatabaseField
    private String honor;
    @JsonProperty("honor_icon")
    @DatabaseField
    private String honorIcon;
    @JsonProperty("city_code")
    @DatabaseField
    private int cityCode;
    @JsonProperty("province_code")
    @DatabaseField
    private int provinceCode;
    @JsonProperty("city_name")
    @DatabaseField
    private String cityName;
    @JsonProperty("province_name")
    @DatabaseField
    private String provinceName;
    @JsonProperty("bang_location")
    @DatabaseField
    private String bangLocation;
    /**
     * Like every numeric field here, it stays 0 when the JSON omits its key, so a stored 0 cannot
     * be told apart from an absent value.
     */
    @JsonProperty("gold")
    @DatabaseField
    private int gold;

    public int getGradeRank() {
        return gradeRank;
    }

    public void setGradeRank(int gradeRank) {
        this.gradeRank = gradeRank;
    }

    public int getGradeRankOffset() {
        return gradeRankOffset;
    }

    public void setGradeRankOffset(int gradeRankOffset) {
        this.gradeRankOffset = gradeRankOffset;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRankOffset() {
        return rankOffset;
    }

    public void setRankOffset(int rankOffset) {
        this.rankOffset = rankOffset;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getMaxExp() {
        return maxExp;
    }

    public void setMaxExp(int maxExp) {
        this.maxExp = maxExp;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public int getRankPercent() {
        return rankPercent;
    }

    public void setRankPercent(int rankPercent) {
        this.rankPercent = rankPercent;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    public String getUpDesc() {
        return upDesc;
    }

    public void setUpDesc(String upDesc) {
        this.upDesc = upDesc;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public String getBangLocation() {
        return bangLocation;
    }

    public void setBangLocation(String bangLocation) {
        this.bangLocation = bangLocation;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getHonorIcon() {
        return honorIcon;
    }

    public void setHonorIcon(String honorIcon) {
        this.honorIcon = honorIcon;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * Builds a one-line debug string of most fields. gradeRank, gradeRankOffset, bangLocation and
     * gold are not included. cityCode and provinceCode are printed inside single quotes even
     * though they are numbers.
     */
    @Override
    public String toString() {
        return "PblInfo{" +
                "uid=" + uid +
                ", level=" + level +
                ", rank=" + rank +
                ", rankOffset=" + rankOffset +
                ", exp=" + exp +
                ", maxExp=" + maxExp +
                ", rewardDesc='" + rewardDesc + '\'' +
                ", rankPercent=" + rankPercent +
                ", up=" + up +
                ", upDesc='" + upDesc + '\'' +
                ", honor='" + honor + '\'' +
                ", honorIcon='" + honorIcon + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", provinceName='" + provinceName + '\'' +
                '}';
    }
}
