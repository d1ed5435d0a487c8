/*
 * Supplies the REST path for adding a user to the blacklist, with BlackListUser as the entity
 * type.
 */
package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.model.BlackListUser;

/**
 * 拉黑操作的DAO
 */
public class BlackListAddDao extends RestDao<BlackListUser> {
    @Override
    protected String getResourceUri() {
        return FriendFactory.BASE_URL + "/blacklist";
    }
}
