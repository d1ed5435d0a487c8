/*
 * Supplies the REST path for adding a concern: the shared friend base URL with /concerns appended,
 * and Uri as the entity type.
 */
package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.model.Uri;

/**
 * 添加关注DAO
 */
public class AddConcernDao extends RestDao<Uri> {
    @Override
    protected String getResourceUri() {
        String uri = FriendFactory.BASE_URL + "/concerns";
        return uri;
    }
}
