/*
 * Asks /sync/revisions for the latest revision numbers, optionally narrowed by a filter. Only the
 * four declared filter names are passed through; any other value is dropped, and the whole list is
 * requested.
 */
package nd.sdp.android.im.contact.friend.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.model.FriendSynRevison;

/**
 * 请求同步最大版本号的dao
 */
public class GetFriendSynRevisionDao extends RestDao<FriendSynRevison> {

    @Override
    protected String getResourceUri() {
        String uri = FriendFactory.BASE_URL + "/sync/revisions";
        return uri;
    }

    /**
     * These are the only filter values get forwards. The comparison is exact and case-sensitive.
     */
    public static final String FILTER_TAG = "tag";
    public static final String FILTER_FRIEND = "friend";
    public static final String FILTER_BLACKLIST = "blacklist";
    public static final String FILTER_REQUEST = "request";
    /**
     * 请求同步最大版本号
     *
     * @param filter 版本号过滤器
     * @return 版本号实体
     * @throws DaoException 抛出异常
     */
    public FriendSynRevison get(String filter) throws DaoException{
        StringBuilder builder = new StringBuilder(getResourceUri());
        // A null or empty filter, or any other string such as "Tag" or "tags", skips the query, so
        // the plain /sync/revisions path is requested. A valid filter gives, for example,
        // /sync/revisions?filter=friend.
        if (!TextUtils.isEmpty(filter)
                && (filter.equals(FILTER_TAG) || filter.equals(FILTER_FRIEND)
                || filter.equals(FILTER_BLACKLIST) || filter.equals(FILTER_REQUEST))) {
            builder.append("?filter=").append(filter);
        }
        // The reply is parsed as FriendSynRevison.
        return super.get(builder.toString(), null, FriendSynRevison.class);
    }

}
