/*
 * Holds a grade change result bound from JSON: two flags saying whether the duan or the jie went
 * up, the steps and honors arrays, and an id and name for a jie and for an honor.
 * GradeService.getGradeUpInfo and registerGradeUpInfo both return it.
 */
package com.nd.sdp.star.model.domain.grade;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GradeUpInfo {
    /**
     * The Java names differ from the keys: duan_up binds to gradeUp and jie_up binds to levelUp,
     * so isGradeUp reads duan_up.
     */
    @JsonProperty("duan_up")
    private boolean gradeUp;
    @JsonProperty("jie_up")
    private boolean levelUp;
    @JsonProperty("steps")
    private GradeStep[] steps;
    @JsonProperty("honors")
    private GradeHonor[] honors;

    /**
     * jie_id binds to levelId while jie binds to jieName; the id and the name are separate
     * strings, and nothing checks that they match.
     */
    @JsonProperty("jie_id")
    private String levelId;
    @JsonProperty("jie")
    private String jieName;
    @JsonProperty("honor_id")
    private String honorId;
    @JsonProperty("honor")
    private String honorName;

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getJieName() {
        return jieName;
    }

    public void setJieName(String jieName) {
        this.jieName = jieName;
    }

    public String getHonorId() {
        return honorId;
    }

    public void setHonorId(String honorId) {
        this.honorId = honorId;
    }

    public String getHonorName() {
        return honorName;
    }

    public void setHonorName(String honorName) {
        this.honorName = honorName;
    }

    public boolean isGradeUp() {
        return gradeUp;
    }

    public void setGradeUp(boolean gradeUp) {
        this.gradeUp = gradeUp;
    }

    public boolean isLevelUp() {
        return levelUp;
    }

    public void setLevelUp(boolean levelUp) {
        this.levelUp = levelUp;
    }

    public GradeHonor[] getHonors() {
        return honors;
    }

    public void setHonors(GradeHonor[] honors) {
        this.honors = honors;
    }

    public GradeStep[] getSteps() {
        return steps;
    }

    public void setSteps(GradeStep[] steps) {
        this.steps = steps;
    }

}
