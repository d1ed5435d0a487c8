/*
 * Fetches friend-request changes since a local revision from /sync/requests. The revision and page
 * size are normalised, then sent as rev and $limit query parameters.
 */
package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.model.FriendRequestSynResult;

/**
 * 同步好友请求
 * */
public class GetFriendRequestSynDao extends RestDao<FriendRequestSynResult>{

    /**
     * 同步好友请求
     * @param rev 版本号
     * @param offset 一次获取的请求数，当offset<20时默认本次获取20条，当offset>200时单次获取200条
     * @return Request 同步请求得到的符合条件的好友请求集合
     * @throws DaoException 抛出异常
     * */
    public FriendRequestSynResult get(long rev, long offset) throws DaoException {
        // A negative revision is sent as 0, which asks from the start.
        if (rev < 0) {
            rev = 0;
        }

        if (offset < 20L) {
            offset = 20L;
        }
        if (offset > 200L) {
            offset = 200L;
        }

        // For get(-3, 500) the URL ends in /sync/requests?rev=0&$limit=200 once both clamps have
        // applied.
        StringBuilder builder = new StringBuilder(getResourceUri());
        builder.append("?rev=").append(rev);
        builder.append("&$limit=").append(offset);
        return super.get(builder.toString(), null, FriendRequestSynResult.class);
    }

    @Override
    protected String getResourceUri() {
        String uri = FriendFactory.BASE_URL + "/sync/requests";
        return uri;
    }
}
