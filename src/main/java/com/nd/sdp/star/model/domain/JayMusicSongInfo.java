/*
 * Read-only holder for one song record mapped from JSON: Jackson fills the private fields through
 * the snake_case keys in the annotations, and the getters return them unchanged.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class JayMusicSongInfo {
    @JsonProperty("song_id")
    private String mstrSongID;
    @JsonProperty("name")
    private String mstrName;
    @JsonProperty("down_url")
    private String mstrDownUrl;
    @JsonProperty("album_name")
    private String mstrAlbumName;
    @JsonProperty("album_icon_url")
    private String mstrAlbumIconUrl;

    public String getSongID() {
        return mstrSongID;
    }

    /**
     * Backed by the JSON name key through the field annotation, so renaming this getter does not
     * change the mapping.
     */
    public String getSongName() {
        return mstrName;
    }

    public String getDownUrl() {
        return mstrDownUrl;
    }

    public String getAlbumName() {
        return mstrAlbumName;
    }

    public String getAlbumIconUrl() {
        return mstrAlbumIconUrl;
    }

}
