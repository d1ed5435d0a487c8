/*
 * Jackson model that reads the items array into a list of OrgFriendPolicy and ignores every other
 * key.
 */
package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The friend policies of an organization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetOrgPolicy {

    /**
     * There is no setter; Jackson fills this private field because of the JsonProperty annotation.
     */
    @JsonProperty("items")
    private List<OrgFriendPolicy> list;

    public List<OrgFriendPolicy> getList() {
        return list;
    }
}
