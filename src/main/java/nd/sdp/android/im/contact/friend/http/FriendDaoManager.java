package nd.sdp.android.im.contact.friend.http;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.friend.dao.AddFriendDao;
import nd.sdp.android.im.contact.friend.dao.ApprovalFriendRequestDao;
import nd.sdp.android.im.contact.friend.dao.EditFriendDao;
import nd.sdp.android.im.contact.friend.dao.FriendListDao;
import nd.sdp.android.im.contact.friend.dao.FriendRequestDeleteDao;
import nd.sdp.android.im.contact.friend.dao.FriendRequestsDao;
import nd.sdp.android.im.contact.friend.dao.GetFriendRequestSynDao;
import nd.sdp.android.im.contact.friend.dao.GetFriendSynDao;
import nd.sdp.android.im.contact.friend.dao.GetFriendSynRevisionDao;
import nd.sdp.android.im.contact.friend.dao.GetPolicyDao;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.contact.friend.model.FriendRequestSynResult;
import nd.sdp.android.im.contact.friend.model.FriendSynResult;
import nd.sdp.android.im.contact.friend.model.FriendSynRevison;
import nd.sdp.android.im.contact.friend.model.ResultGetFriends;
import nd.sdp.android.im.contact.friend.model.ResultGetOrgPolicy;
import nd.sdp.android.im.core.im.messagePool.UnknownMessagePool;
import nd.sdp.android.im.sdk.friend.Friend;

/**
 * 好友接口控制类
 */
public class FriendDaoManager {
    /**
     *  同意加好友
     */
    public static final int APPROVAL_FRIEND = 0;
    /**
     *  拒绝加好友
     */
    public static final int REJECT_FRIEND = 1;
    /**
     *  添加好友请求，此处的code未作异常处理，有调用类进行异常处理
     * @param friendRequest FriendRequest
     * @param policies policies
     * @return FriendRequest
     * @throws DaoException 异常
     */
    public static FriendRequest addFriendRequest(FriendRequest friendRequest, String[] policies) throws DaoException {
        FriendRequest friendRequestAdd = null;
        // The policies are handed to the Dao constructor instead of going in the request body.
        AddFriendDao addFriendDao = new AddFriendDao(policies);
        // Error codes in the reply are not handled here; the caller must check the returned
        // request.
        friendRequestAdd = addFriendDao.post(friendRequest, null, FriendRequest.class);
        return friendRequestAdd;
    }

    /**
     * 删除添加好友请求
     * @param rid 好友ID
     * @throws DaoException Exception
     */ 
    public static void removeFriendRequest(String rid) throws DaoException {
        FriendRequestsDao friendRequestsDao = new FriendRequestsDao();
        friendRequestsDao.setObjId(rid);
        friendRequestsDao.delete(null);
    }
    
    /**
     * 同意或拒绝对方添加好友请求
     * @param fid ID
     * @param tagID tagID
     * @param opera 同意或拒绝
     * @throws DaoException  异常
     */
    public static void approvalAddFriendRequest(String fid, long tagID, int opera) throws DaoException {
        Map<String, Object> data = new HashMap<String, Object>();
        // tag_id travels in the body as the target group, while the approve or reject choice goes
        // in the query.
        data.put("tag_id", tagID);
        Map<String, Object> param = new HashMap<String, Object>();
        // opera should be APPROVAL_FRIEND (0) or REJECT_FRIEND (1); this method passes it through
        // without checking.
        param.put("approval", opera);
        ApprovalFriendRequestDao approvalFriendRequest = new ApprovalFriendRequestDao(fid);
        approvalFriendRequest.patch(data, param);
    }
    
    /**
     * 移动好友到指定分组，用EditFriendDao访问接口，并实现Friend的返回
     * @param fid 好友ID
     * @param tagID 分组ID
     * @return 修改后的friend
     * @throws DaoException  异常
     */
    public static Friend moveFriendTag(String fid, long tagID) throws DaoException {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("tag_id", tagID);
        EditFriendDao editFriendDao = new EditFriendDao(fid);
        // Only the fields in data are sent (PATCH), so the rest of the friend stays unchanged on
        // the server.
        Friend friend = editFriendDao.patch(data, null, Friend.class);
        return friend;
    }
    

    /**
     * 修改好友备注，用EditFriendDao访问接口，并实现Friend的返回
     * @param fid 好友ID
     * @param note 备注
     * @return 修改后的friend
     * @throws DaoException  异常
     */
    public static Friend changeFriendNote(String fid,String note) throws DaoException {
        Map<String, Object> data = new HashMap<String, Object>();
        // The note is sent under the server key "description".
        data.put("description", note);
        EditFriendDao editFriendDao = new EditFriendDao(fid);
        Friend friend = editFriendDao.patch(data, null, Friend.class);
        return friend;
    }    
    
    /**
     * 查询好友列表
     * @param offest 起始下标
     * @param limit  限制数
     * @param tagId  分组ID
     * @return 查询好友的结果
     * @throws DaoException 异常
     */
    public static ResultGetFriends getFriends(int offest, int limit, long tagId) throws DaoException {
        FriendListDao friendListDao = new FriendListDao();
        ResultGetFriends friendsResult = friendListDao.get(offest, limit, tagId);
        // Both a null result and a null list are tolerated, and the result is returned unchanged.
        if (friendsResult != null) {
            List<Friend> friendList = friendsResult.getList();
            if (friendList != null) {
                // 处理服务器提供的待处理信息
                for (Friend friend : friendList) {
                    // Each returned friend's conversation is handed to UnknownMessagePool so
                    // messages held for that conversation can now be processed.
                    UnknownMessagePool.instance.processMessage(friend.getConvId());
                }
            }
        }
        return friendsResult;
    }
    
    /**
     * 直接获取好友信息
     * @param uid 用户ID
     * @return 好友信息，没有则返回null
     * @throws DaoException 异常
     */
    public static Friend getFriend(String uid) throws DaoException {
        FriendListDao friendListDao = new FriendListDao();
        ResultGetFriends friendsResult = friendListDao.get(uid);
        if (friendsResult != null) {
            List<Friend> friendList = friendsResult.getList();
            // An empty list means "not a friend" and falls through to return null.
            if (friendList != null && friendList.size() > 0) {
                // 即使有多个，也只返回一个
                Friend friend = friendsResult.getList().get(0);
                // 处理服务器提供的待处理信息
                UnknownMessagePool.instance.processMessage(friend.getConvId());
                return friend;
            }
        } 
        return null; 
    }
    
    /**
     * 删除好友
     * @param fid 好友ID
     * @throws DaoException  异常
     */
    public static void deleteFriend(String fid) throws DaoException {
        EditFriendDao editFriendDao = new EditFriendDao(fid);
        editFriendDao.delete(null);
    }

    /**
     * 删除添加好友请求
     * @param uri 用户ID
     * @throws DaoException Exception
     */ 
    public static boolean deleteFriendRequest(String uri) throws DaoException {
       FriendRequestDeleteDao friendRequestDeleteDao = new FriendRequestDeleteDao(uri);
       friendRequestDeleteDao.delete(null);
       // Always true when no DaoException is thrown.
       return true;
   }
    
    /**
     * 获取用户组织的隐私策略
     * @param orgId 组织ID
     * @return 组织策略的集合
     * @throws DaoException  异常
     */
    public static ResultGetOrgPolicy getPoclicy(String orgId) throws DaoException {
        ResultGetOrgPolicy result = null;
        // A null policy name asks for all of the organization's policies.
        GetPolicyDao policyDao = new GetPolicyDao(orgId, null);
        result = policyDao.get(null);
        return result;
    }

    /**
     * 获取加好友无需验证的策略
     * @param orgId 组织ID 全局/组织ID
     * @return 加好友无需验证的策略结果
     * @throws DaoException Exception
     */
    public static ResultGetOrgPolicy getAddFriendPoclicy(String orgId) throws DaoException {
        ResultGetOrgPolicy result = null;
        // Asks only for the policy that lets friends be added without approval.
        GetPolicyDao policyDao = new GetPolicyDao(orgId, "friend_without_approval");
        result = policyDao.get(null);
        return result;
    }
    
    /**
     * 获取同步的revison
     * @param keys 同步Key
     * @return FriendSynRevison 同步结果
     * @throws DaoException  异常
     */
    public static FriendSynRevison getFriendSynRevison(String keys) throws DaoException {
        GetFriendSynRevisionDao getFriendSynRevisionDao = new GetFriendSynRevisionDao();
        // One call returns the current revision for each sync type, which shows which per-type
        // syncs need to run.
        FriendSynRevison friendSynRevison = getFriendSynRevisionDao.get(keys);

        return friendSynRevison;
    }
    
    /**
     * 获取好友请求同步信息
     * @param rev revision
     * @param limit 限制数
     * @return 同步信息
     * @throws DaoException  Dao接口异常
     */
   public static FriendRequestSynResult getFriendRequestSyn(long rev, long limit) throws DaoException {

       GetFriendRequestSynDao getFriendRequestSynDao = new GetFriendRequestSynDao();
       // Incremental sync starts from rev; repeat until end == 1.
       FriendRequestSynResult friendRequestSynResult = getFriendRequestSynDao.get(rev, limit);

       return friendRequestSynResult;
   }
   
   /**
    * 获取好友同步信息
    * @param rev revision
    * @param limit 限制数
    * @return 同步信息
    * @throws DaoException  Dao接口异常
    */
  public static FriendSynResult getFriendSyn(long rev, long limit) throws DaoException {

      GetFriendSynDao getFriendSynDao = new GetFriendSynDao();
      // Incremental sync starts from rev; repeat until end == 1.
      FriendSynResult friendSynResult = getFriendSynDao.get(rev, limit);

      return friendSynResult;
  }
}
