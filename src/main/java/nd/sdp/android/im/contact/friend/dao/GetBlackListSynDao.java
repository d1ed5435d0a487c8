/*
 * Fetches blacklist changes since a local revision from /sync/blacklist. The revision and page
 * size are normalised before they are written into the query string.
 */
package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.model.BlackListSynResult;

/**
 * 获取黑名单同步数据的DAO
 */
public class GetBlackListSynDao extends RestDao<BlackListSynResult> {
    /**
     * 获取黑名单同步数据
     *
     * @param rev    本地版本号
     * @param offset 一次获取数量，限制在20到200之间
     * @return 黑名单同步数据
     * @throws DaoException 抛出异常
     */
    public BlackListSynResult get(long rev, long offset) throws DaoException {
        // A negative revision is sent as 0.
        if (rev < 0) {
            rev = 0;
        }
        // The two checks clamp the page size into the range 20 to 200: 5 becomes 20, 500 becomes
        // 200 and 80 stays 80. The clamped value is sent as $limit.
        if (offset < 20L) {
            offset = 20L;
        }
        if (offset > 200L) {
            offset = 200L;
        }

        StringBuilder builder = new StringBuilder(getResourceUri());
        builder.append("?rev=").append(rev);
        builder.append("&$limit=").append(offset);
        // The reply is parsed as BlackListSynResult, the same type as the entity.
        return super.get(builder.toString(), null, BlackListSynResult.class);
    }

    @Override
    protected String getResourceUri() {
        String uri = FriendFactory.BASE_URL + "/sync/blacklist";
        return uri;
    }
}
