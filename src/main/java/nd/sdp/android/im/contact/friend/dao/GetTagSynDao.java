/*
 * Fetches group (tag) changes since a local revision from /sync/tags. The revision and page size
 * are normalised, then written as rev and $limit query parameters.
 */
package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.model.TagSynResult;

/**
 * 根据版本号同步分组的DAO
 */
public class GetTagSynDao extends RestDao<TagSynResult> {
    /**
     * 根据版本号同步分组
     *
     * @param rev    本地版本号
     * @param offset 一次获取的分组数，当offset<20时默认本次获取20条，
     *               当offset>200时单次获取200条。
     * @return 返回同步后的分组列表
     * @throws DaoException 抛出异常
     */
    public TagSynResult get(long rev, long offset) throws DaoException {
        // A negative revision is raised to 0, so the request asks from the start.
        if (rev < 0) {
            rev = 0;
        }

        if (offset < 20L) {
            offset = 20L;
        }
        if (offset > 200L) {
            offset = 200L;
        }

        // For get(12, 5) the URL ends in /sync/tags?rev=12&$limit=20, since the limit was raised
        // to the minimum of 20.
        StringBuilder builder = new StringBuilder(getResourceUri());
        builder.append("?rev=").append(rev);
        builder.append("&$limit=").append(offset);
        // The reply is parsed as TagSynResult.
        return super.get(builder.toString(), null, TagSynResult.class);
    }

    @Override
    protected String getResourceUri() {
        String uri = FriendFactory.BASE_URL + "/sync/tags";
        return uri;
    }
}
