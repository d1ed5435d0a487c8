/*
 * Read-only upgrade detail decoded by Jackson: the user's name, image and level, the current and
 * next honors, the gap to the next honor as a nested GradeDiffs, and the privilege list. All
 * fields are private with getters only, so values come solely from the JSON.
 */
package com.nd.sdp.star.model.domain.grade;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 升级详情
 */
public class GradeUpgradeDetail {
    @JsonProperty("user_name")
    private String userName;

    @JsonProperty("image_url")
    private String imageUrl;

    @JsonProperty("level")
    private int level;

    @JsonProperty("current_honor")
    private GradeHonor currentHonor;

    @JsonProperty("next_honor")
    private GradeHonor nextHonor;

    /**
     * Null when the reply has no diffs key, so check it before reading level or exp.
     */
    @JsonProperty("diffs")
    private GradeDiffs diffs;

    @JsonProperty("privilege")
    private GradePrivilege[] privilege;

    public String getUserName() {
        return userName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLevel() {
        return level;
    }

    public GradeHonor getCurrentHonor() {
        return currentHonor;
    }

    public GradeHonor getNextHonor() {
        return nextHonor;
    }

    public GradeDiffs getDiffs() {
        return diffs;
    }

    public GradePrivilege[] getPrivilege() {
        return privilege;
    }

    /**
     * 距离下一称号还差的等级和经验
     */
    public static class GradeDiffs {
        /**
         * These are amounts still to gain, not totals; both stay 0 when their keys are absent.
         */
        @JsonProperty("level")
        private int level;
        @JsonProperty("exp")
        private int exp;

        public int getLevel() {
            return level;
        }

        public int getExp() {
            return exp;
        }
    }
}
