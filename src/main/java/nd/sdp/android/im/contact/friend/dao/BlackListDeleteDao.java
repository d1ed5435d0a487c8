/*
 * Supplies the /blacklist path for removing an entry from the blacklist. The object id given to
 * the constructor is handed straight to the superclass.
 */
package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.contact.friend.FriendFactory;

/**
 * 解除黑名单的DAO
 */
public class BlackListDeleteDao extends RestDao<Void> {

    public BlackListDeleteDao(String objId) {
        super(objId);
    }

    @Override
    protected String getResourceUri() {
        return FriendFactory.BASE_URL + "/blacklist";
    }
}
