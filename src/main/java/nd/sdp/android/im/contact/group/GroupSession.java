/*
 * Holds the upload path and session id that Jackson fills in from the server's JSON, skipping
 * unknown keys. Both fields stay null when their keys are absent, and there are no setters.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;

/**
 * Upload session of a conversation's files: the content-service path and session id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupSession {

    @JsonProperty("path")
    private String path;

    @JsonProperty("session")
    private String session;

    /** The folder the given file is uploaded to. */
    public String getPath(SDPFileImpl file) {
        return path;
    }

    public String getSession() {
        return session;
    }
}
