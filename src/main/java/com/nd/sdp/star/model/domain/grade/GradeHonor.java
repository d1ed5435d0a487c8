/*
 * Carries one honor entry bound from JSON by Jackson: its id and name, three picture links, a
 * min_level number and two flags, acquired and current. Only plain accessors exist, so nothing
 * here checks that the two flags agree or that minLevel lies in any range.
 */
package com.nd.sdp.star.model.domain.grade;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GradeHonor {
    @JsonProperty("id")
    private String id;


    @JsonProperty("name")
    private String name;

    @JsonProperty("pic")
    private String pic;

    /**
     * Primitive booleans stay false when the JSON leaves out acquired or current.
     */
    @JsonProperty("acquired")
    private boolean acquired;

    @JsonProperty("current")
    private boolean current;

    /**
     * Stays 0 when min_level is missing from the JSON.
     */
    @JsonProperty("min_level")
    private int minLevel;


    @JsonProperty("small_pic")
    private String smallPic;

    /**
     * The JSON key is small_gray_pic while the Java name is grayPic, so search by the key when
     * tracing this value.
     */
    @JsonProperty("small_gray_pic")
    private String grayPic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public boolean isAcquired() {
        return acquired;
    }

    public void setAcquired(boolean acquired) {
        this.acquired = acquired;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public String getGrayPic() {
        return grayPic;
    }

    public void setGrayPic(String grayPic) {
        this.grayPic = grayPic;
    }
}
