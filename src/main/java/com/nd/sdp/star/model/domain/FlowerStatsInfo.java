/*
 * A plain holder of three counters with no JSON annotations, so any binding uses the bean names
 * countNum, todayNum and alreadyNum. countNum is a long; the other two are ints.
 */
package com.nd.sdp.star.model.domain;

public class FlowerStatsInfo {
    private long countNum;
    private int todayNum;
    private int alreadyNum;

    public long getCountNum() {
        return countNum;
    }

    public void setCountNum(long countNum) {
        this.countNum = countNum;
    }

    public int getTodayNum() {
        return todayNum;
    }

    public void setTodayNum(int todayNum) {
        this.todayNum = todayNum;
    }

    public int getAlreadyNum() {
        return alreadyNum;
    }

    public void setAlreadyNum(int alreadyNum) {
        this.alreadyNum = alreadyNum;
    }
}
