/*
 * Supplies the same /tags path and GetFriendGroupResult type for friend group access through its
 * own DAO class.
 */
package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.model.GetFriendGroupResult;

/**
 * 好友分组DAO
 */
public class FriendGroupsDao extends RestDao<GetFriendGroupResult> {
    @Override
    protected String getResourceUri() {
        return FriendFactory.BASE_URL + "/tags";
    }
}
