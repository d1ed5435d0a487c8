/*
 * Reads the friend list in one of two ways: a page that can be filtered by group, or a lookup by
 * uri. Each method builds its own query string on the /friends path and calls the superclass get
 * with the entity class.
 */
package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.model.ResultGetFriends;

/**
 * 获取好友列表的DAO
 */
public class FriendListDao extends RestDao<ResultGetFriends> {
    public ResultGetFriends get(int offset, int limit, long groupId) throws DaoException {
        StringBuilder url = new StringBuilder(getResourceUri());
        // The offset is always written, even when it is zero or negative. A limit is added only
        // when it is positive, and a tag_id only when the group id is above zero, so get(0, 50, 7)
        // requests /friends?$offset=0&$limit=50&tag_id=7.
        url.append("?$offset=").append(offset);
        if (limit > 0) {
            url.append("&$limit=").append(limit);
        }
        if (groupId > 0) {
            url.append("&tag_id=").append(groupId);
            return super.get(url.toString(), null, getEntityClass());
        } else {
            return super.get(url.toString(), null, getEntityClass());
        }
    }

    public ResultGetFriends get(String uri) throws DaoException {
        String url = getResourceUri() + "?uri=" + uri;
        return super.get(url, null, getEntityClass());
    }

    @Override
    protected String getResourceUri() {
        return FriendFactory.BASE_URL + "/friends";
    }

}
