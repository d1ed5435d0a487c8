/*
 * Server's current revision for each of the five synced kinds, namely requests, friends, tags,
 * blacklist and concerns, each read from its own "_rev" key.
 */
package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 *好友按类型同步应答
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FriendSynRevison {
	@JsonProperty("request_rev")
	public long requestRev;
	@JsonProperty("friend_rev")
	public long friendRev;
	@JsonProperty("tag_rev")
	public long tagRev;
	@JsonProperty("blacklist_rev")
	public long blackListRev;
	@JsonProperty("concern_rev")
	public long concernRev;
}
