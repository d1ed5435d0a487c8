/*
 * A music list response with a success flag, a total, the online-info object and song rows.
 * Jackson fills these private fields directly because there are no setters. The getters return the
 * stored references, the song array included, and the online info is null when "obj" is missing.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Describe:音乐数据信息
 *
 */

public class JayMusicList {
    @JsonProperty("success")
    private boolean mbSuccess;
    @JsonProperty("total")
    private int miTotal;
    @JsonProperty("obj")
    private JayMusicOnlineInfo mOnlineInfo;
    @JsonProperty("rows")
    private JayMusicSongInfo[] mlistSongInfo;

    public boolean getIsSuccess() {
        return mbSuccess;
    }

    public int getTotal() {
        return miTotal;
    }

    public JayMusicSongInfo[] getSongInfoList() {
        return mlistSongInfo;
    }

    public JayMusicOnlineInfo getOnlineInfo() {
        return mOnlineInfo;
    }
}
