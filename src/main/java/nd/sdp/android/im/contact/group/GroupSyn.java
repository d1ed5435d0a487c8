/*
 * One incremental group-sync entry read by Jackson: a revision number, an int action code and the
 * group's GroupNode info.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 群组增量同步
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupSyn {
    @JsonProperty("rev")
    public long rev;

    @JsonProperty("action")
    public int action;

    @JsonProperty("info")
    public GroupNode info;
}
