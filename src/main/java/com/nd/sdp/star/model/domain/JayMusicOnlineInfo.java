/*
 * Online listening state from JSON: total count, reward type, a can-fetch flag and a query
 * interval. Jackson writes the annotated fields directly, and the setters and getters use
 * different names from the keys.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class JayMusicOnlineInfo {
    @JsonProperty("total")
    private long mlTotal;

    @JsonProperty("reward_type")
    private int miRewardType;

    @JsonProperty("can_fetch")
    private boolean mbCanFetch;

    /**
     * The default is 40000 (1000 * 40). Jackson only overwrites keys present in the JSON, so the
     * default survives a missing "query_interval". A sent value, including 0, replaces it.
     */
    @JsonProperty("query_interval")
    private long mlQueryInterval = 1000 * 40;

    public void setTotalListeningCount(long lVal) {
        mlTotal = lVal;
    }

    public long getTotalListeningCount() {
        return mlTotal;
    }

    public void setRewardType(int iVal) {
        miRewardType = iVal;
    }

    public int getRewardType() {
        return miRewardType;
    }

    public void setCanRetrieve(boolean bVal) {
        mbCanFetch = bVal;
    }

    public boolean getCanRetrieve() {
        return mbCanFetch;
    }

    public long getQueryInterval() {
        return mlQueryInterval;
    }

    public void setQueryInterval(long lQueryInterval) {
        this.mlQueryInterval = lQueryInterval;
    }
}
