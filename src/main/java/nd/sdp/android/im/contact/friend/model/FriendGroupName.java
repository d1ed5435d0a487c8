/*
 * Request body for creating a friend group; its one field is serialized as "title", the same key
 * the rename patch uses.
 */
package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 组名信息类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FriendGroupName {
    @JsonProperty("title")
    public String friendGroupName;
    /**
     * 获取组名
     * @return 组名
     */
    public String getFriendGroupName() {
        return friendGroupName;
    }
    /**
     * 设置组名
     * @param name 组名
     */
    public void setName(String name) {
        friendGroupName = name;
    }
}
