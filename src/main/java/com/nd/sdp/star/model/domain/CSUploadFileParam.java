/*
 * Upload parameters. The path, session and expiry come from JSON, while the caller sets the file
 * name and local path afterwards. Only the first three fields have explicit JSON keys.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CSUploadFileParam {
    @JsonProperty("path")
    private String mstrUploadPath;

    @JsonProperty("session")
    private String mstrUploadSession;

    /**
     * Kept as a raw long; nothing here interprets its unit.
     */
    @JsonProperty("expire_at")
    private long mlExpireAt;

    /**
     * Filled through setFileName, not from the explicitly mapped response keys.
     */
    private String mstrFileName;

    private String mstrLocalPath;

    public String getUploadPath() {
        return mstrUploadPath;
    }

    public String getSession() {
        return mstrUploadSession;
    }

    public long getExpireAt() {
        return mlExpireAt;
    }

    public void setFileName(String strFileName) {
        mstrFileName = strFileName;
    }

    public String getFileName() {
        return mstrFileName;
    }

    public void setLocalFilePath(String strLocalPath) {
        mstrLocalPath = strLocalPath;
    }

    public String getLocalFilePath() {
        return mstrLocalPath;
    }
}
