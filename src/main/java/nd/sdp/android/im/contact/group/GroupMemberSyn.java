/*
 * One member change entry read from JSON: an action code, a revision and the member info.
 * incSynUpdateGroupMember applies such entries in order and carries the last rev forward.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * 群成员同步
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupMemberSyn {
    @JsonProperty("action")
    public int action;

    @JsonProperty("rev")
    public long rev;

    @JsonProperty("info")
    public GroupMember info;

    public GroupMemberSyn() {

    }
}
