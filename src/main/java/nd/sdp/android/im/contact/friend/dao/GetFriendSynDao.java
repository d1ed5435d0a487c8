/*
 * Fetches friend changes since a local revision from /sync/friends. The revision and page size are
 * normalised, then written as rev and $limit query parameters.
 */
package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.model.FriendSynResult;

/**
 * 同步好友模块的dao
 */
public class GetFriendSynDao extends RestDao<FriendSynResult> {
    /**
     * 同步好友资料
     *
     * @param rev    版本号
     * @param offset 一次获取数量
     * @return 好友同步及修改结果
     * @throws DaoException 抛出异常
     */
    public FriendSynResult get(long rev, long offset) throws DaoException {
        // A negative revision is sent as 0.
        if (rev < 0) {
            rev = 0;
        }

        // The page size is clamped to 20..200, so 10 becomes 20, 300 becomes 200 and 50 stays 50.
        if (offset < 20L) {
            offset = 20L;
        }
        if (offset > 200L) {
            offset = 200L;
        }

        StringBuilder builder = new StringBuilder(getResourceUri());
        builder.append("?rev=").append(rev);
        builder.append("&$limit=").append(offset);
        // The reply is parsed as FriendSynResult.
        return super.get(builder.toString(), null, FriendSynResult.class);
    }

    @Override
    protected String getResourceUri() {
        String uri = FriendFactory.BASE_URL + "/sync/friends";
        return uri;
    }


}
