/*
 * Aggregate of a user's profile data mapped from one JSON object: products, pbl info, task list,
 * grade data, user info, medals, total experience and medal count. Every field has a getter and
 * setter; products and tasks are copied on the way in and out, while medals are not.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MeInfo {
    @JsonProperty("products")
    private ProductInfo[] productInfos;
    @JsonProperty("pbl_info")
    private PblInfo pblInfo;
    @JsonProperty("task_infos")
    private TaskInfo[] taskInfos;
    /**
     * The Java name differs from the JSON key duan_data, so search by the key when tracing this
     * value to the server data.
     */
    @JsonProperty("duan_data")
    private GradeDataInfo gradeDataInfo;
    @JsonProperty("user_info")
    private UserInfo userInfo;
    @JsonProperty("medal_info")
    private MedalInfo[] medalInfos;
    @JsonProperty("total_exp")
    private int totalExp;
    /**
     * Read as its own JSON value, not derived from the length of medalInfos, so the two can
     * differ.
     */
    @JsonProperty("medal_count")
    private int medalCount;


    public GradeDataInfo getGradeDataInfo() {
        return gradeDataInfo;
    }

    public void setGradeDataInfo(GradeDataInfo gradeDataInfo) {
        this.gradeDataInfo = gradeDataInfo;
    }

    public int getTotalExp() {
        return totalExp;
    }

    public void setTotalExp(int totalExp) {
        this.totalExp = totalExp;
    }


    public PblInfo getPblInfo() {
        return pblInfo;
    }

    public void setPblInfo(PblInfo pblInfo) {
        this.pblInfo = pblInfo;
    }

    public ProductInfo[] getProductInfos() {
        return (null == productInfos) ? null : productInfos.clone();
    }

    public void setProductInfos(ProductInfo[] productInfos) {
        this.productInfos = (null == productInfos) ? null : productInfos.clone();
    }

    public TaskInfo[] getTaskInfos() {
        return (null == taskInfos) ? null : taskInfos.clone();
    }

    public void setTaskInfos(TaskInfo[] taskInfos) {
        this.taskInfos = (null == taskInfos) ? null : taskInfos.clone();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Returns the stored array itself; changing an entry here changes this object's medal list,
     * unlike the copying product and task accessors.
     */
    public MedalInfo[] getMedalInfos() {
        return medalInfos;
    }

    public void setMedalInfos(MedalInfo[] medalInfos) {
        this.medalInfos = medalInfos;
    }

    public int getMedalCount() {
        return medalCount;
    }

    public void setMedalCount(int medalCount) {
        this.medalCount = medalCount;
    }
}
