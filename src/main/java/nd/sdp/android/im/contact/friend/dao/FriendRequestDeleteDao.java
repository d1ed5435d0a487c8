/*
 * Supplies the /requests/ path, with its trailing slash, for deleting one friend request. The
 * object id is handed to the superclass.
 */
package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.contact.friend.FriendFactory;

/**
 * 删除好友请求的REST DAO
 */
public class FriendRequestDeleteDao extends RestDao<Void> {
    public FriendRequestDeleteDao(String objId) {
        super(objId);
    }


    @Override
    protected String getResourceUri() {
        return FriendFactory.BASE_URL + "/requests/";
    }
}
