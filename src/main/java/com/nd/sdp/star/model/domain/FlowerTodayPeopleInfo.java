/*
 * A single long count read from the JSON key today_num; it is 0 when the key is absent.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FlowerTodayPeopleInfo {
    @JsonProperty("today_num")
    private long todayNum;

    public long getTodayNum() {
        return todayNum;
    }

    public void setTodayNum(long todayNum) {
        this.todayNum = todayNum;
    }
}
