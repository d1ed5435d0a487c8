/*
 * Gathers a month's sign-in page data as Jackson reads it: signed count and dates, monthly
 * rewards, the first make-up date, today, level data and rewards already granted. Array getters
 * and setters copy the array on each call, so callers cannot change the stored array, though its
 * elements are shared.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SignPageInfo {

    /**
     * 当月已签到天数
     */
    @JsonProperty("month_signed_days")
    private int total;

    /**
     * 当月签到日期数组
     */
    @JsonProperty("signed_days")
    private String[] signDates;

    @JsonProperty("month_rewards")
    private SignMonthReward[] signMonthRewards;

    /**
     * 补签第一天日期
     */
    @JsonProperty("repair_sign_begin")
    private String reSignFirstDate;

    /**
     * 当前日期
     */
    @JsonProperty("current_date")
    private String currentDate;

    /**
     * 等级信息
     */
    @JsonProperty("level_up")
    private PblInfo pblInfo;

    /**
     * 已签到奖励
     */
    @JsonProperty("signed_rewards")
    private RewardDetail[] signedRewards;

    /**
     * clone copies only the array; the SignMonthReward objects inside are the same instances, so
     * changing one changes the stored page data. Null stays null instead of becoming an empty
     * array.
     */
    public SignMonthReward[] getSignMonthRewards() {
        return signMonthRewards == null ? null : signMonthRewards.clone();
    }

    public void setSignMonthRewards(SignMonthReward[] signMonthRewards) {
        this.signMonthRewards = signMonthRewards == null ? null : signMonthRewards.clone();
    }

    public String[] getSignDates() {
        return signDates == null ? null : signDates.clone();
    }

    public void setSignDates(String[] signedDates) {
        this.signDates = signedDates == null ? null : signedDates.clone();
    }

    /**
     * The signed-day count as sent by the server; it is not derived from the length of signDates.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getReSignFirstDate() {
        return reSignFirstDate;
    }

    public void setReSignFirstDate(String reSignFirstDate) {
        this.reSignFirstDate = reSignFirstDate;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    /**
     * Unlike the arrays, the level object is returned and stored by reference.
     */
    public PblInfo getPblInfo() {
        return pblInfo;
    }

    public void setPblInfo(PblInfo pblInfo) {
        this.pblInfo = pblInfo;
    }

    public RewardDetail[] getSignedRewards() {
        return signedRewards == null ? null : signedRewards.clone();
    }

    public void setSignedRewards(RewardDetail[] signedRewards) {
        this.signedRewards = signedRewards == null ? null : signedRewards.clone();
    }
}
