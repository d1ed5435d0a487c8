/*
 * One page of friend-request sync changes read from JSON "items", with "e" equal to 1 once nothing
 * remains to fetch.
 */
package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * 好友请求同步信息结果类
 */
public class FriendRequestSynResult {
    @JsonProperty("items")
    @JsonDeserialize(contentAs = FriendRequestSyn.class)
    public List<FriendRequestSyn> requestSyns;

    @JsonProperty("e")
    public int end; // 当end == 1的时候说明已经同步完毕，
}
