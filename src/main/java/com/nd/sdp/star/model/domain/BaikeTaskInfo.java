/*
 * One question as received: its id, a numeric type, the question text and short description, album
 * and song fields, and a nested BaikeTaskBehavior under predia_task. There are no setters, so
 * every value comes from deserialisation. The id is the same value the answer classes send back as
 * question_id.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaikeTaskInfo {
    @JsonProperty("question_id")
    private long mlQuestionID;

    @JsonProperty("type")
    private int miTaskType;

    @JsonProperty("question")
    private String mstrQuestion;

    /**
     * Holds one string even though the key is the plural albums; getAlbums returns it unchanged.
     */
    @JsonProperty("albums")
    private String mstrAlbum;

    @JsonProperty("albums_icon")
    private String mstrAlbumIcon;

    @JsonProperty("song_name")
    private String mstrSongName;

    @JsonProperty("short_desc")
    private String mstrQuestionDesc;

    @JsonProperty("predia_task")
    private BaikeTaskBehavior mBehavior;

    public String getAlbumIcon() {
        return mstrAlbumIcon;
    }

    public String getAlbums() {
        return mstrAlbum;
    }

    public String getSongName() {
        return mstrSongName;
    }

    public long getQuestionID() {
        return mlQuestionID;
    }

    public String getQuestion() {
        return mstrQuestion;
    }

    public int getTaskType() {
        return miTaskType;
    }

    public String getQuestionDesc() {
        return mstrQuestionDesc;
    }

    public BaikeTaskBehavior getTaskBehavior() {
        return mBehavior;
    }
}
