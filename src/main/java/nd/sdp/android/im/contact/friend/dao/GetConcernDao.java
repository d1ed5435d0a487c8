/*
 * Queries concerns on the /concerns path, either by uri or as a page given by offset and limit.
 * Both methods build the full URL and call the superclass get with the entity class.
 */
package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.model.ConcernListResult;

/**
 * 查询关注列表DAO
 */
public class GetConcernDao extends RestDao<ConcernListResult>{
    /**
     * 根据uri查询关注
     * */
    public ConcernListResult get(String uri) throws DaoException {
        // The uri is appended exactly as given after ?uri=.
        String url = getResourceUri() + "?uri=" + uri;
        return super.get(url, null, getEntityClass());
    }
    public ConcernListResult get(long offset, long limit) throws DaoException {
        StringBuilder url = new StringBuilder(getResourceUri());
        // The offset is always written; the limit only when it is positive. So get(10, 0) requests
        // /concerns?$offset=10 with no $limit.
        url.append("?$offset=").append(offset);
        if (limit > 0) {
            url.append("&$limit=").append(limit);
        }
        return super.get(url.toString(), null, getEntityClass());
    }

    @Override
    protected String getResourceUri() {
        String uri = FriendFactory.BASE_URL + "/concerns";
        return uri;
    }

}
