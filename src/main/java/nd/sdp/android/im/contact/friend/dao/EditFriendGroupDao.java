/*
 * Supplies the /tags path for renaming a friend group, with FriendGroupName as the entity type.
 */
package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.model.FriendGroupName;

/**
 * 修改分组名DAO
 */
public class EditFriendGroupDao extends RestDao<FriendGroupName> {

    /**
     * Converts the numeric group id to the String object id the superclass constructor takes. The
     * no-argument constructor sets no id.
     */
    public EditFriendGroupDao(long groupId) {
        super(String.valueOf(groupId));
    }

    public EditFriendGroupDao() {

    }

    @Override
    protected String getResourceUri() {
        return FriendFactory.BASE_URL + "/tags";
    }
}
