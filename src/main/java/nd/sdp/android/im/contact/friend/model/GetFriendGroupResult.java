/*
 * Reply of the friend-group list: the count from "total" and the groups from "items", each parsed
 * as FriendGroup. Jackson fills the private fields through their annotations, and the getters and
 * setters read and replace them without copying or checking.
 */
package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * 好友分组组信息结果类
 */
public class GetFriendGroupResult {
    /**
     * 总数
     */
    @JsonProperty("total")
    private int total;
    /**
     * 朋友分组列表
     */
    @JsonProperty("items")
    @JsonDeserialize(contentAs = FriendGroup.class)
    private List<FriendGroup> list;
    /**
     * 获取总数
     * @return 总数
     */
    public int getTotal() {
        return this.total;
    }
    /**
     * 设置总数
     * @param size 总数
     */
    public void setTotal(int size) {
        this.total = size;
    }
    /**
     * 获取朋友分组列表
     * @return 朋友分组列表
     */
    public List<FriendGroup> getList() {
        return this.list;
    }
    /**
     * 设置朋友分组列表
     * @param lst 朋友分组列表
     */
    public void setList(List<FriendGroup> lst) {
        this.list = lst;
    }
}
