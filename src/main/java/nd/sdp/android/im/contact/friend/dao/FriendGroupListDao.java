/*
 * Supplies the /tags path for fetching the friend group list, which is parsed as
 * GetFriendGroupResult.
 */
package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.model.GetFriendGroupResult;

/**
 * 获取好友分组列表DAO
 */
public class FriendGroupListDao extends RestDao<GetFriendGroupResult> {

    @Override
    protected String getResourceUri() {
        return FriendFactory.BASE_URL + "/tags";
    }
}
