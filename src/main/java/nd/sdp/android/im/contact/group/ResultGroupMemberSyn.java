/*
 * Jackson binding for one page of group member sync data. The "items" array becomes GroupMemberSyn
 * objects and the "e" value is stored in end, both as public fields.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGroupMemberSyn {
	@JsonProperty("items") @JsonDeserialize(contentAs=GroupMemberSyn.class)
	public List<GroupMemberSyn> groupMemberSyns;
	@JsonProperty("e")
	public long end;
}
