package nd.sdp.android.im.contact.friend.model;

import java.util.List;

/**
 * 好友请求结果类
 */
public class FriendRequestResult {
    /**
     * 数据总数
     */
    public int total;
    /**
     * 好友请求列表
     */
    public List<FriendRequest> items;
}
