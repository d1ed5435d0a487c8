/*
 * Read-only Jackson model of a group's content-service session, filled from the avatar_path and
 * session keys; unknown keys are ignored.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Content-service session of a group, with the folder its avatar is uploaded to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentSession {

    /**
     * There are no setters; Jackson writes the annotated private fields directly.
     */
    @JsonProperty("avatar_path")
    private String avatarPath;

    @JsonProperty("session")
    private String session;

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getSession() {
        return session;
    }
}
