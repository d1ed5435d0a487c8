/*
 * One user's profile that is both a Jackson JSON model and an ORMLite table row keyed by uid, so
 * there is at most one row per user id. Edits do not touch the fields: the addPatch methods record
 * key/value pairs under the server's JSON names in a separate map, and callers read getmMPatchData
 * to send only the changed fields. That map is excluded from JSON, from the database (it has no
 * DatabaseField) and from Java serialization (it is transient).
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户资料; 本地按uid保存一行, 修改资料时只提交addPatchXXX加入的字段
 */
@DatabaseTable
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * ORMLite primary key and also the user_id JSON key.
     */
    @DatabaseField(id = true)
    @JsonProperty("user_id")
    private long uid;
    @DatabaseField
    @JsonProperty("username")
    private String username;
    @DatabaseField
    @JsonProperty("nickname")
    private String nickname;
    @DatabaseField
    @JsonProperty("picture")
    private String picture;
    @DatabaseField
    @JsonProperty("sex")
    private int sex;
    @DatabaseField
    @JsonProperty("signature")
    private String signature;
    @DatabaseField
    @JsonProperty("birthday")
    private String birthday;
    @DatabaseField
    @JsonProperty("district")
    private String district;
    @DatabaseField
    @JsonProperty("district_code")
    private int districtCode;
    @DatabaseField
    @JsonProperty("city_code")
    private int cityCode;
    @DatabaseField
    @JsonProperty("city_name")
    private String cityName;

    /** 待提交的修改项 */
    @JsonIgnore
    private transient Map<String, Object> mMPatchData = new HashMap<String, Object>();

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(int districtCode) {
        this.districtCode = districtCode;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller affect later patches. It can
     * be null after Java deserialization until addPatch runs, because transient fields are not
     * restored and field initializers do not run then.
     */
    @JsonIgnore
    public Map<String, Object> getmMPatchData() {
        return mMPatchData;
    }

    /**
     * Records the nickname only in the patch map; the nickname field is left unchanged. Calls
     * chain: addPatchNickName(n).addPatchSign(s) leaves the map holding nickname=n and
     * signature=s.
     */
    public UserInfo addPatchNickName(String nickname) {
        return addPatch("nickname", nickname);
    }

    public UserInfo addPatchSign(String signature) {
        return addPatch("signature", signature);
    }

    /**
     * int values such as sex and district_code are stored boxed as Integer.
     */
    public UserInfo addPatchGender(int sex) {
        return addPatch("sex", sex);
    }

    public UserInfo addPatchBirth(String birthday) {
        return addPatch("birthday", birthday);
    }

    public UserInfo addPatchDistrictCode(int districtCode) {
        return addPatch("district_code", districtCode);
    }

    public UserInfo addPatchDistrict(String district) {
        return addPatch("district", district);
    }

    /**
     * A repeated key overwrites: calling addPatchSign twice keeps only the second signature.
     */
    private UserInfo addPatch(String key, Object value) {
        // Recreates the map when it is null, which happens after restoration by Java
        // deserialization since the transient field is skipped.
        if (mMPatchData == null) {
            mMPatchData = new HashMap<String, Object>();
        }
        mMPatchData.put(key, value);
        return this;
    }
}
