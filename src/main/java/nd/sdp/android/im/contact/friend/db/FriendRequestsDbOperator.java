/*
 * Keeps friend requests (uri, state, operator, message, group tag, sort id) in the friend_requests
 * table via the ORM from ContactDbUtil. save and updateState first look up an existing row by uri
 * and then choose update or insert, aiming at one row per uri; get(String) treats more than one
 * match as an error. Bulk writes replace the whole table, optionally in reversed order. Paged
 * reads return either a bare list or a ResultGetFriends with a total. Failures are logged and come
 * back as null or an empty list.
 */
package nd.sdp.android.im.contact.friend.db;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.contact.friend.model.ResultGetFriends;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk.friend.Friend;

/**
 * 好友请求db操作类
 */
public class FriendRequestsDbOperator {

    public final static String TABLE_NAME = "friend_requests";

    public final static String COLUMN_FID = "_uri";

    /**
     * 状态
     */
    public final static String COLUMN_STATE = "_state";

    public final static String COLUMN_OPERATOR = "_operator";

    /**
     * 添加好友的留言
     */
    public final static String COLUMN_MESSAGE = "_message";

    public final static String COLUMN_TAGID = "_tag_id";

    public final static String COLUMN_SORT_ID = "_sort_id";


    private Context mContext;

    public FriendRequestsDbOperator(Context context) {
        mContext = context;
    }

    public void delete(final String uri) {
        try {
            // Deletes through a where clause on the uri column; when nothing matches, nothing is
            // removed.
            ContactDbUtil.createDbUtil(mContext).delete(FriendRequest.class,
                    WhereBuilder.b(FriendRequestsDbOperator.COLUMN_FID, "=", uri));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void save(FriendRequest friendRequest) {
        try {

            // get returns null not only for a missing row but also on error or duplicate rows, and
            // each of those cases falls into the saveOrUpdate branch.
            if(get(friendRequest.uri)!= null){
                ContactDbUtil.createDbUtil(mContext).update(friendRequest, TABLE_NAME);
            }else{
                ContactDbUtil.createDbUtil(mContext).saveOrUpdate(friendRequest, TABLE_NAME);
            }


        } catch (DbException e) {
            LogUtils.e("create Friend error", e);
        }
    }

    /**
     * 原子性的删除并插入
     * @param friendRequests 新的列表
     */
    public void clearAndSave(List<FriendRequest> friendRequests) {

        try {
            // Replaces every FriendRequest row with the list in the order given.
            ContactDbUtil.createDbUtil(mContext).deleteAndInsert(FriendRequest.class,
                    friendRequests);
        } catch (DbException e) {
            LogUtils.e("create Friend error", e);
        }
    }

    /**
     * 原子性的删除并插入,把集合倒转后保存
     * @param friendRequests 新的列表
     */
    public void clearAndSaveKeepOrignalOrder(List<FriendRequest> friendRequests) {

        try {
            // Builds a reversed copy, so input [a, b, c] is written as [c, b, a]. A null list
            // throws NullPointerException at size(), which the DbException catch does not handle,
            // so it reaches the caller.
            List<FriendRequest> temp = new ArrayList<>();
            int len = friendRequests.size() ;
            for(int i=0;i<len;i++){
                FriendRequest friendRequest = friendRequests.get(len-1-i);
                temp.add(friendRequest);
            }
            ContactDbUtil.createDbUtil(mContext).deleteAndInsert(FriendRequest.class,
                    temp);
        } catch (DbException e) {
            LogUtils.e("create Friend error", e);
        }
    }

    /**
     * 获取所有好友请求
     * @return 数据列表
     */
    public List<FriendRequest> getAll(){
        List<FriendRequest> result = null;
        try {
            result = ContactDbUtil.createDbUtil(mContext).findAll(FriendRequest.class);
        } catch (DbException e) {
            LogUtils.e("change Friend note error",e);
            result = new ArrayList<>();
        }
        return result;
    }


    /**
     * 更新
     * @param friendRequest
     * @return
     */
    public FriendRequest updateState(FriendRequest  friendRequest) {
        FriendRequest frRequest = null;
        if (friendRequest == null) {
            return null;
        }
        final Selector querySelector = Selector.from(FriendRequest.class);
        querySelector.where(FriendRequestsDbOperator.COLUMN_FID, "=", friendRequest.uri);
        try {
            frRequest = ContactDbUtil.createDbUtil(mContext).findFirst(querySelector);
            // When a row exists, only friendGroupId, operator and state are copied onto it, so its
            // stored message and other fields stay. Otherwise the whole incoming object is saved
            // and returned, and any Exception makes the result null.
            if (frRequest != null) {
                frRequest.friendGroupId = friendRequest.friendGroupId;
                frRequest.operator = friendRequest.operator;
                frRequest.state = friendRequest.state;
                ContactDbUtil.createDbUtil(mContext).update(frRequest,TABLE_NAME);
            } else {
                ContactDbUtil.createDbUtil(mContext).saveOrUpdate(friendRequest,TABLE_NAME);
                frRequest = friendRequest;
            }
        } catch (Exception e) {
            LogUtils.e("change Friend note error",e);
            frRequest = null;
        }
        return frRequest;
    }


    /**
     * 获取请求列表
     * @param start 从几开始
     * @param length 长度
     * @return
     */
    public List<FriendRequest> get(int start,int length){
        List<FriendRequest> result = null;

        final Selector querySelector = Selector.from(FriendRequest.class);



        // Limit and offset are set only when positive, so get(0, 0) returns every request. A null
        // result becomes an empty list, while an error returns null.
        if (length > 0)
            querySelector.limit(length);
        if (start > 0)
            querySelector.offset(start);

        try {
            result = ContactDbUtil.createDbUtil(mContext).findAll(querySelector);
            new ResultGetFriends();
            result = result == null ? new ArrayList<FriendRequest>() : result;
        } catch (Exception e) {
            LogUtils.e("change Friend note error",e);
            result = null;
        }

        return result;
    }


    /**
     * 根据分组获取
     * @param friendGroupId 分组id
     * @param offset 从几开始
     * @param limit 长度
     * @return
     */
    public ResultGetFriends get(long friendGroupId, int offset, int limit) {

        ResultGetFriends t = null;
        final Selector querySelector = Selector.from(FriendRequest.class);
        final Selector countSelector = Selector.from(FriendRequest.class);
        // The group filter applies only for ids above 0, unlike FriendDbOperator, where 0 filters
        // too; here 0 or a negative id returns all requests.
        if (friendGroupId > 0) {
            querySelector.where(FriendRequestsDbOperator.COLUMN_TAGID, "=", friendGroupId);
            countSelector.where(FriendRequestsDbOperator.COLUMN_TAGID, "=", friendGroupId);
        }
        querySelector.offset(offset);
        querySelector.limit(limit);

        try {
            List<Friend> result = ContactDbUtil.createDbUtil(mContext).findAll(querySelector);
            // The count selector has the filter but no paging, so the total is the full matching
            // count rather than the page size.
            long count = ContactDbUtil.createDbUtil(mContext).count(countSelector, null);
            t = new ResultGetFriends();
            // Converts the long count to int through its decimal string, for example 12 to "12" to
            // 12.
            t.setTotal(Integer.parseInt("" + count));
            t.setList(result);
        } catch (DbException e) {
            LogUtils.e("change Friend note error",e);
        }
        return t;
    }

    /**
     * 根据uri 获取
     * @param uri
     * @return
     */
    public FriendRequest get(String uri) {
        FriendRequest customFriendList = null;
        final Selector querySelector = Selector.from(FriendRequest.class);
        // An empty uri leaves the selector without a where clause, so the query covers the whole
        // table. It then returns the single row when there is exactly one, null when there are
        // none, and null through the duplicate check when there are more.
        if(!TextUtils.isEmpty(uri)) {
            querySelector.where(FriendRequestsDbOperator.COLUMN_FID, "=", uri);
        }

        try {

            // Uses the context from IMSDKGlobalVariable rather than mContext.
            List<FriendRequest> result = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(querySelector);
            new ResultGetFriends();
            result = result == null ? new ArrayList<FriendRequest>() : result;


            FriendRequest fr = null ;
            if (result != null && result.size() != 0) {
                // Two or more rows with the same uri throw inside the try, and the local catch
                // logs it and returns null.
                if(result.size()>1){
                    throw new Exception("uri in friend request db have more than one recorder");
                }
                fr = result.get(0);
            }
            return fr;

        } catch (Exception e) {
            LogUtils.e("change Friend note error",e);
        }
        return customFriendList;
    }

}
