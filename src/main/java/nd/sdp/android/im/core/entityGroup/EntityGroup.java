/*
 * Maps an entity group, read from the JSON fields gid, convid and convtype, onto a row of the
 * entity_group table. The conversation id is the indexed primary key, so each conversation has at
 * most one stored group. EntityGroupCom fills these objects from the groups endpoint, and
 * EntityGroupManager saves and reads the rows.
 */
package nd.sdp.android.im.core.entityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "entity_group",execAfterTableCreated =  "CREATE INDEX index_entity_group ON entity_group (conversationId)")
public class EntityGroup {

    @JsonProperty("gid")
    @Column(column = "groupId")
    private String groupId;

    /**
     * Primary key, marked non-null for storage; it comes from the JSON field convid.
     */
    @JsonProperty("convid")
    @Id
    @Column(column = "conversationId")
    @NotNull
    private String conversationId;

    /**
     * Kept as a raw string, not as the EntityGroupType enum.
     */
    @JsonProperty("convtype")
    @Column(column = "entityGroupType")
    private String entityGroupType;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getEntityGroupType() {
        return entityGroupType;
    }

    public void setEntityGroupType(String entityGroupType) {
        this.entityGroupType = entityGroupType;
    }
}
