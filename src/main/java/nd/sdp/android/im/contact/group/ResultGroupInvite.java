/*
 * Jackson binding for the result of inviting users to a group. It holds three string lists of
 * uids: "accepted", "waiting" and "refused". Each JSON key is mapped onto a field with a different
 * name, and each list is exposed through its own getter and setter.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGroupInvite {
	
	/**
	 * The JSON key "accepted" fills added_uids, "waiting" fills unconfirmed and "refused" fills
	 * unaccepted_uids.
	 */
	@JsonProperty("accepted") @JsonDeserialize(contentAs=String.class)
	private List<String> added_uids;
	
	@JsonProperty("waiting") @JsonDeserialize(contentAs=String.class)
	private List<String> unconfirmed;
	
	@JsonProperty("refused") @JsonDeserialize(contentAs=String.class)
	private List<String> unaccepted_uids;
	public List<String> getAdded_uids() {
		return added_uids;
	}
	public void setAdded_uids(List<String> uids) {
		this.added_uids = uids;
	}
	public List<String> getUnconfirmed() {
		return unconfirmed;
	}
	public void setUnconfirmed(List<String> u) {
		this.unconfirmed = u;
	}
	public List<String> getUnaccepted_uids() {
		return unaccepted_uids;
	}
	public void setUnaccepted_uids(List<String> u) {
		this.unaccepted_uids = u;
	}
}
