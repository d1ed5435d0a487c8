/*
 * One entry of a friend sync reply: the revision it brings, the action code and the full Friend
 * record; JSON keys this class does not declare are ignored.
 */
package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * 好友同步结果
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FriendSyn {
	// {"rev":5,"action":1,"info":{"uri":"uid-org1-002"}},
	@JsonProperty("rev")
	public long rev; // 当前同步版本
	@JsonProperty("action")
	public int action; // 同步状态 1 添加
	@JsonProperty("info")
	public Friend info;

}
