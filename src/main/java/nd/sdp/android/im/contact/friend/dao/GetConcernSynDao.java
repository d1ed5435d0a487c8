/*
 * Fetches concern changes since a local revision from /sync/concerns. A negative revision is
 * raised to 0 and the page size is clamped before both go into the query.
 */
package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.model.ConcernSynResult;

/**
 * 根据版本号同步Concern
 */
public class GetConcernSynDao extends RestDao<ConcernSynResult> {
    /**
     * 根据版本号同步Concern
     * @param rev 本地版本号
     * @param offset 一次获取数量，限制在20到200之间
     * */
    public ConcernSynResult get(long rev, long offset) throws DaoException {
        if (rev < 0) {
            rev = 0;
        }
        // With offset 0 the request asks for 20 items, and with 1000 it asks for 200. The value is
        // sent as $limit.
        if (offset < 20L) {
            offset = 20L;
        }
        if (offset > 200L) {
            offset = 200L;
        }

        StringBuilder builder = new StringBuilder(getResourceUri());
        builder.append("?rev=").append(rev);
        builder.append("&$limit=").append(offset);
        // The reply is parsed as ConcernSynResult.
        return super.get(builder.toString(), null, ConcernSynResult.class);
    }

    @Override
    protected String getResourceUri() {
        String uri = FriendFactory.BASE_URL + "/sync/concerns";
        return uri;
    }

}
