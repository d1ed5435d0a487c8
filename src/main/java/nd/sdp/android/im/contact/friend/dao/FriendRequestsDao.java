package nd.sdp.android.im.contact.friend.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.contact.friend.model.FriendRequestResult;

/**
 * 获取好友请求的REST DAO
 */
public class FriendRequestsDao extends RestDao<FriendRequest> {
    public FriendRequestResult get(String uri, int offest, int limit) throws DaoException {
        StringBuilder builder = new StringBuilder(getResourceUri());
        // When offest is negative no "?" is written, and a later "&uri" or "&$limit" then follows
        // the path with no "?" before it.
        if (offest >= 0) {
            builder.append("?$offset=").append(offest);
        }
        // An empty or null uri leaves out the uri filter.
        if (!TextUtils.isEmpty(uri)) {
            builder.append("&uri=").append(uri);
        }
        if (limit > 0) {
            builder.append("&$limit=").append(limit);
        }
        return super.get(builder.toString(), null, FriendRequestResult.class);
    }

    @Override
    protected String getResourceUri() {
        return FriendFactory.BASE_URL + "/requests";
    }
}
