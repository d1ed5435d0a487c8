/*
 * Jackson-mapped conference session record with a path, an expiry value and a session string.
 * Unknown JSON fields are skipped on read instead of failing.
 */
package nd.sdp.android.im.sdk.im.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CNFSession {

    @JsonProperty("path")
    public String path;

    @JsonProperty("expire_at")
    public long expire_at;

    @JsonProperty("session")
    public String session;
}
