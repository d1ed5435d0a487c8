/*
 * Read-only list of fans, holding the "empty_seat" count and the "rows" array filled by Jackson.
 * getArrayFans returns the stored array itself, not a copy.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Describe:粉丝殿堂列表获取后数据类
 *
 */

public class HallOfFrameFansList {
    @JsonProperty("empty_seat")
    private int miSeatLeft;

    @JsonProperty("rows")
    private HallOfFrameFanInfo[] marrayFans;

    public int getLeftSeatsCount() {
        return miSeatLeft;
    }

    public HallOfFrameFanInfo[] getArrayFans() {
        return marrayFans;
    }
}
