/*
 * Describes one step of a level progression as Jackson reads it from JSON: a minimum level and its
 * date, an honor title and icon, a current-step flag and a privilege text. It has no database
 * annotations, so it lives only in memory, for example inside the array held by RankInfoResult.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PblProgressItem {
    /**
     * Bound to the JSON key id, not uid, and kept as a String, so ids that are not numeric pass
     * through unchanged.
     */
    @JsonProperty("id")
    private String uid;
    @JsonProperty("min_level")
    private int minLevel;
    @JsonProperty("honor")
    private String honor;
    @JsonProperty("cur_flag")
    private int curFlag;
    @JsonProperty("honor_icon")
    private String honorIcon;
    @JsonProperty("min_level_date")
    private long minLevelDate;

    //特权
    @JsonProperty("privilege")
    private String privilege;

    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public int getMinLevel() {
        return minLevel;
    }
    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }
    public String getHonor() {
        return honor;
    }
    public void setHonor(String honor) {
        this.honor = honor;
    }
    public int getCurFlag() {
        return curFlag;
    }
    public void setCurFlag(int curFlag) {
        this.curFlag = curFlag;
    }
    public String getHonorIcon() {
        return honorIcon;
    }
    public void setHonorIcon(String honorIcon) {
        this.honorIcon = honorIcon;
    }

    public long getMinLevelDate() {
        return minLevelDate;
    }
    public void setMinLevelDate(long minLevelDate) {
        this.minLevelDate = minLevelDate;
    }
    public String getPrivilege() {
        return privilege;
    }
    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }
}
