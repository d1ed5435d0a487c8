/*
 * Answers one friend request by sending a patch to that request's own path. The request id goes to
 * the superclass constructor and is read back through getObjId() when the path is built.
 */
package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.model.FriendRequest;

/**
 * 同意/拒绝好友申请的DAO
 */
public class ApprovalFriendRequestDao extends RestDao<FriendRequest> {

    public ApprovalFriendRequestDao(String requestId) {
        super(requestId);
    }

    /**
     * Passes this DAO's request-specific URI, with its ${approval} placeholder, to the superclass
     * patch. The oldFmtArgs, data and return class pass through unchanged.
     */
    @Override
    public <R> R patch(Map<String, Object> oldFmtArgs,
                       Map<String, Object> data,
                       Class<R> returnClass) throws DaoException {
        return super.patch(getResourceUri(), oldFmtArgs, data, returnClass);
    }

    @Override
    protected String getResourceUri() {
        return FriendFactory.BASE_URL + "/requests/" + getObjId() + "?approval=${approval}";
    }
}
