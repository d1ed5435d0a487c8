/*
 * Gathers one grade rank response bound by Jackson: the caller's own rank info, the honor list,
 * the ranked user rows, day data and grade steps. GradeService returns this type from
 * getGradeRank, getMyGradeRankListByArea and getGradeHonor. The setters store each reference as
 * given.
 */
package com.nd.sdp.star.model.domain.grade;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.star.model.domain.FansRankUser;
import com.nd.sdp.star.model.domain.MyRankInfo;

public class GradeRank {
    /**
     * The key myrank has no underscore, unlike the snake_case keys used by the other grade types.
     */
    @JsonProperty("myrank")
    private MyRankInfo myRankInfo;

    @JsonProperty("honors")
    private GradeHonor[] honors;

    /**
     * The ranked users arrive under the generic key rows.
     */
    @JsonProperty("rows")
    private FansRankUser[] fansRankUsers;

    @JsonProperty("days")
    private GradeDay days;

    @JsonProperty("steps")
    private GradeStep[] steps;

    public MyRankInfo getMyRankInfo() {
        return myRankInfo;
    }

    public void setMyRankInfo(MyRankInfo myRankInfo) {
        this.myRankInfo = myRankInfo;
    }

    public GradeHonor[] getHonors() {
        return honors;
    }

    public void setHonors(GradeHonor[] honors) {
        this.honors = honors;
    }

    public FansRankUser[] getFansRankUsers() {
        return fansRankUsers;
    }

    public void setFansRankUsers(FansRankUser[] fansRankUsers) {
        this.fansRankUsers = fansRankUsers;
    }

    public GradeStep[] getSteps() {
        return steps;
    }

    public void setSteps(GradeStep[] steps) {
        this.steps = steps;
    }


    public GradeDay getDays() {
        return days;
    }

    public void setDays(GradeDay days) {
        this.days = days;
    }
}
