/*
 * Static wrappers for the friend-group endpoints: list, create, rename, delete and incremental
 * sync. Each call makes a new DAO, runs one request and returns the parsed result unchanged,
 * letting DaoException propagate. EditFriendGroupDao serves both creation, built without an id and
 * used with post, and per-group edits, built with the group id and used with patch or delete.
 */
package nd.sdp.android.im.contact.friend.http;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.contact.friend.dao.EditFriendGroupDao;
import nd.sdp.android.im.contact.friend.dao.FriendGroupListDao;
import nd.sdp.android.im.contact.friend.dao.GetTagSynDao;
import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.friend.model.FriendGroupName;
import nd.sdp.android.im.contact.friend.model.GetFriendGroupResult;
import nd.sdp.android.im.contact.friend.model.TagSynResult;

/**
 * 好友分组接口控制类
 */

public class FriendGroupDaoManager {

    /**
     * 获取用户好友组信息
     * @return 用户好友组信息
     * @throws DaoException Exception
     */
    public static GetFriendGroupResult getList() throws DaoException {
        // Passes null as the request parameter, so the list call sends no extra query values from
        // this side.
        GetFriendGroupResult friendGroupResult = new FriendGroupListDao().get(null);

        return friendGroupResult;
    }
    /**
     * 删除好友分组
     * @param friendGroupID ID
     * @throws DaoException 异常
     */
    public static void delete(long friendGroupID) throws DaoException {
        EditFriendGroupDao editFriendGroup = new EditFriendGroupDao(friendGroupID);
        editFriendGroup.delete(null);
    }
    /**
     * 更新好友分组
     * @param  friendGroupID ID
     * @param  friendGroupName 组名
     * @return 好友分组信息的更新结果
     * @throws DaoException 异常
     */
    public static FriendGroup update(long friendGroupID, String friendGroupName) throws DaoException {
        Map<String, Object> data = new HashMap<String, Object>();
        // The patch body carries only the "title" key, so the name is the one field this request
        // sends.
        data.put("title", friendGroupName);
        EditFriendGroupDao editFriendGroupDao = new EditFriendGroupDao(friendGroupID);
        FriendGroup friendGroup = editFriendGroupDao.patch(data, null,
                FriendGroup.class);

        return friendGroup;
    }
    /**
     * 创建好友分组
     * @param friendGroupName 组名
     * @return 创建的好友分组信息
     * @throws DaoException 异常
     */
    public static FriendGroup create(String friendGroupName) throws DaoException {
        FriendGroupName fgn = new FriendGroupName();
        fgn.setName(friendGroupName);
        // Built without an id because the group does not exist yet; the returned FriendGroup
        // carries whatever the server sends back.
        EditFriendGroupDao editFriendGroupDao = new EditFriendGroupDao();
        // The body is a FriendGroupName, whose single field is serialized as "title", the same key
        // update() sends.
        FriendGroup friendGroup = editFriendGroupDao.post(fgn, null, FriendGroup.class);

        return friendGroup;
    }

    /**
     * 获取标签同步信息
     * @param rev revision
     * @param limit 限制数
     * @return 同步信息
     * @throws DaoException  Dao接口异常
     */
   public static TagSynResult getTagSyn(long rev, long limit) throws DaoException {

       GetTagSynDao getTagSynDao = new GetTagSynDao();
       // rev is the revision to sync from and limit caps the item count; the result's end flag
       // tells whether more pages remain.
       TagSynResult tagSynResult = getTagSynDao.get(rev, limit);

       return tagSynResult;
   }

}
