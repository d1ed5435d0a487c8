/*
 * Supplies the /friends path for editing a friend's remark details. The object id given to the
 * constructor is handed to the superclass.
 */
package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.sdk.friend.Friend;

/**
 * 编辑好友备注信息DAO
 */
public class EditFriendDao extends RestDao<Friend> {

    public EditFriendDao(String objId) {
        super(objId);
    }
    
    @Override
    protected String getResourceUri(){
        return FriendFactory.BASE_URL + "/friends";
    }
}
