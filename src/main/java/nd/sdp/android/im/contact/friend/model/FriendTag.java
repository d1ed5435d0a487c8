package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 用户分组信息实体类
 * 包含字段：
 * 1）自己的用户分组ID
 */
public class FriendTag {
    /**
     * tag
     */
    @JsonProperty("tag_id")
    public long tagId;   
}
