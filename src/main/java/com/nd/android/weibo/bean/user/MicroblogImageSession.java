package com.nd.android.weibo.bean.user;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * Serializable holder for a uid with an image session string and path, as bound from the "uid",
 * "session" and "path" keys.
 */
public class MicroblogImageSession extends MicroblogBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("uid")
    private long mUid;

    @JsonProperty("session")
    private String mSession;

    @JsonProperty("path")
    private String mPath;

    /**
     * @return the mUid
     */
    public long getUid() {
        return mUid;
    }

    /**
     * @param uid the mUid to set
     */
    public void setUid(long uid) {
        this.mUid = uid;
    }

    /**
     * @return the mSession
     */
    public String getSession() {
        return mSession;
    }

    /**
     * @param session the mSession to set
     */
    public void setSession(String session) {
        this.mSession = session;
    }

    /**
     * @return the mPath
     */
    public String getPath() {
        return mPath;
    }

    /**
     * @param path the mPath to set
     */
    public void setPath(String path) {
        this.mPath = path;
    }

}
