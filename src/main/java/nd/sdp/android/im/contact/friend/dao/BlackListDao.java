/*
 * Supplies the REST path for reading the blacklist one page at a time. The query string carries
 * literal ${start} and ${size} placeholders for the paging values.
 */
package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.model.ResultGetBlackList;

/**
 * 黑名单查询DAO
 */
public class BlackListDao extends RestDao<ResultGetBlackList> {
    @Override
    protected String getResourceUri() {
        return FriendFactory.BASE_URL + "/blacklist?$start=${start}&$size=${size}";
    }
}
