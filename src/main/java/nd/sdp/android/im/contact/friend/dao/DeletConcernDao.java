/*
 * Supplies the /concerns path for deleting a concern. The uri given to the constructor is handed
 * to the superclass as the object id.
 */
package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.contact.friend.FriendFactory;

/**
 * 删除关注DAO
 */
public class DeletConcernDao extends RestDao<Void>{
    public DeletConcernDao(String uri) {
        super(uri);
    }

    @Override
    protected String getResourceUri() {
        String uri = FriendFactory.BASE_URL + "/concerns";
        return uri;
    }
}
