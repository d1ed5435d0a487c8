/*
 * Fetches friend requests on the /requests path with optional offset, uri and limit query
 * parameters. The reply is parsed as FriendRequestResult rather than as the FriendRequest entity
 * type.
 */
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
        // The first parameter written follows a "?", and each later one follows a "&".
        String sep = "?";
        // A negative offset is left out, so whichever parameter comes next takes the "?". For
        // example, get(null, -1, 30) gives /requests?$limit=30, and get("x", 0, 0) gives
        // /requests?$offset=0&uri=x.
        if (offest >= 0) {
            builder.append("?$offset=").append(offest);
            sep = "&";
        }
        if (!TextUtils.isEmpty(uri)) {
            builder.append(sep).append("uri=").append(uri);
            sep = "&";
        }
        // A limit of zero or less is left out, so the server's default page size applies.
        if (limit > 0) {
            builder.append(sep).append("$limit=").append(limit);
        }
        return super.get(builder.toString(), null, FriendRequestResult.class);
    }

    @Override
    protected String getResourceUri() {
        return FriendFactory.BASE_URL + "/requests";
    }
}
