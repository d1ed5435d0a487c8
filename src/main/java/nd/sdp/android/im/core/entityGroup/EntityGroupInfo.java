/*
 * Mirrors the JSON page returned by the group query, holding a total count and an items list of
 * EntityGroup. Only the items list is read by EntityGroupCom. The count is reached through
 * getEntityGroup and setEntityGroup, and unknown fields are ignored.
 */
package nd.sdp.android.im.core.entityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EntityGroupInfo {

    @JsonProperty("total")
    @JsonDeserialize(contentAs = Integer.class)
    private int total;

    /**
     * Null when the reply has no items field; the caller checks for both null and empty.
     */
    @JsonProperty("items")
    @JsonDeserialize(contentAs = EntityGroup.class)
    private List<EntityGroup> members;

    public int getEntityGroup() {
        return total;
    }

    public void setEntityGroup(int outEntityGroup) {
        this.total = outEntityGroup;
    }

    public List<EntityGroup> getMembers() {
        return members;
    }

    public void setMembers(List<EntityGroup> outMembers) {
        this.members = outMembers;
    }
}
