/*
 * Wraps the group_p2p query response, mapping the JSON "total" count and the "items" array of
 * point-to-point groups. Unknown JSON fields are ignored.
 */
package nd.sdp.android.im.core.p2PEntityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class P2PEntityGroupInfo {

    @JsonProperty("total")
    @JsonDeserialize(contentAs = Integer.class)
    private int total;

    @JsonProperty("items")
    @JsonDeserialize(contentAs = P2PEntityGroup.class)
    private List<P2PEntityGroup> members;

    /**
     * Returns the count read from the "total" field.
     */
    public int getEntityGroup() {
        return total;
    }

    public void setEntityGroup(int outEntityGroup) {
        this.total = outEntityGroup;
    }

    public List<P2PEntityGroup> getMembers() {
        return members;
    }

    public void setMembers(List<P2PEntityGroup> outMembers) {
        this.members = outMembers;
    }
}
