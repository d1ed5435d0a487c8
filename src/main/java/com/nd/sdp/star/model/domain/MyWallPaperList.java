/*
 * Paged wallpaper list response holding a data array, success flag, message and total count, of
 * which only the total and the array are exposed.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MyWallPaperList {
    @JsonProperty("data")
    private WallPaperInfo[] mPaperInfoArray;
    @JsonProperty("success")
    private boolean mbSuccess;
    @JsonProperty("msg")
    private String mstrMsg;
    @JsonProperty("total")
    private long mlTotal;

    public long getTotal() {
        return mlTotal;
    }

    public WallPaperInfo[] getPaperDataList() {
        return mPaperInfoArray;
    }
}
