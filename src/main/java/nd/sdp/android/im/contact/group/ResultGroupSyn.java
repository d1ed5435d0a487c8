/*
 * Jackson binding for one page of group sync data. The "items" array becomes GroupSyn objects and
 * "e" is stored in end, both as public fields.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGroupSyn {
    @JsonProperty("items")
    @JsonDeserialize(contentAs=GroupSyn.class)
    public List<GroupSyn> groupSyns;
    @JsonProperty("e")
    public long end;
}
