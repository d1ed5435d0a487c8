/*
 * Jackson-mapped details of one collected item: each field is bound to a snake_case JSON key by
 * @JsonProperty and exposed through plain getters and setters that neither validate nor copy. The
 * two arrays (honors and upload pictures) are stored and returned by reference, so a caller that
 * edits a returned array edits this object's state. Missing JSON keys leave Java defaults: null
 * for strings and arrays, and 0 for the numbers.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CollectionDetailInfo {

    @JsonProperty("good_id")
    private String goodId;


    @JsonProperty("cd_title")
    private String cdTitle;

    @JsonProperty("cd_number")
    private String cdNumber;

    @JsonProperty("cd_year")
    private String cdYear;

    /**
     * Kept as the array Jackson built; getCdHonor returns this same array, unlike the cloning
     * getters in DistrictList or FansRank.
     */
    @JsonProperty("cd_honor")
    private String[] cdHonor;

    @JsonProperty("cd_picture")
    private String cdPicture;

    /**
     * A long, so a JSON number beyond the int range still binds; when the key is absent the value
     * stays 0.
     */
    @JsonProperty("buy_time")
    private long buyTime;

    /**
     * A missing key and an explicit 0 both leave 0, so the two cases cannot be told apart here.
     */
    @JsonProperty("status")
    private int status;

    /**
     * The field, the annotation and the accessor names all resolve to "upload_desc", so Jackson
     * sees a single property.
     */
    @JsonProperty("upload_desc")
    private String upload_desc;

    @JsonProperty("type")
    private int type;

    /**
     * Same by-reference handling as cdHonor: setUploadPictures stores the caller's array and
     * getUploadPictures returns it.
     */
    @JsonProperty("upload_picture")
    private UploadPicture[] uploadPictures;

    @JsonProperty("addr")
    private String addr;


    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UploadPicture[] getUploadPictures() {
        return uploadPictures;
    }

    public void setUploadPictures(UploadPicture[] uploadPictures) {
        this.uploadPictures = uploadPictures;
    }

    public String getUpload_desc() {
        return upload_desc;
    }

    public void setUpload_desc(String upload_desc) {
        this.upload_desc = upload_desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getCdTitle() {
        return cdTitle;
    }

    public void setCdTitle(String cdTitle) {
        this.cdTitle = cdTitle;
    }

    public String getCdNumber() {
        return cdNumber;
    }

    public void setCdNumber(String cdNumber) {
        this.cdNumber = cdNumber;
    }

    public String getCdYear() {
        return cdYear;
    }

    public void setCdYear(String cdYear) {
        this.cdYear = cdYear;
    }

    public String[] getCdHonor() {
        return cdHonor;
    }

    public void setCdHonor(String[] cdHonor) {
        this.cdHonor = cdHonor;
    }

    public String getCdPicture() {
        return cdPicture;
    }

    public void setCdPicture(String cdPicture) {
        this.cdPicture = cdPicture;
    }

    public long getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(long buyTime) {
        this.buyTime = buyTime;
    }
}
