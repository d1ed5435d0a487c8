/*
 * Persists the contact list's Friend rows and reads them back in several ways: all rows, by group
 * tag, by page, by uri or by conversation id, using the ORM from ContactDbUtil. Grouped and paged
 * reads wrap the rows in ResultGetFriends together with a total. Each call builds a new DbUtils.
 * Errors are logged or printed and become null, false, an empty list or no change, never an
 * exception to the caller.
 */
package nd.sdp.android.im.contact.friend.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.ResultGetFriends;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk.friend.Friend;

/**
 * 通讯录表操作类
 */
public class FriendDbOperator {
    public final static String TABLE_FRIEND = "friend";

    /**
     * Holds the friend's user id; delete and updateFriendGroupId match on it, and grouped reads
     * sort by it.
     */
    public final static String COLUMN_FID = "_uri";

    public final static String COLUMN_FULL_SEQUENCER = "_full_sequencer";

    public final static String COLUMN_SIMPLE_SEQUENCER = "_simple_sequencer";

    public final static String COLUMN_REMARKNAME = "_note";

    /**
     * Group tag column; the grouped reads filter on it and updateFriendGroupId writes only this
     * column.
     */
    public final static String COLUMN_TAGID = "_tag_id";

    public final static String COLUMN_CONV_ID = "_conv_id";

    private Context mContext;

    public FriendDbOperator(Context context) {
        mContext = context;
    }

    public void delete(final String fid) {
        try {
            // Deletes through a where clause on the uri column rather than by id; when nothing
            // matches, nothing is removed.
            ContactDbUtil.createDbUtil(mContext).delete(Friend.class,
                    WhereBuilder.b(FriendDbOperator.COLUMN_FID, "=", fid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void save(Friend friend) {

        try {
            ContactDbUtil.createDbUtil(mContext).saveOrUpdate(friend);
        } catch (DbException e) {
            LogUtils.e("create Friend error", e);
        }
    }

    /**
     * Replaces every Friend row with the given list; no null or empty check is made before the
     * call.
     */
    public void clearAndSave(List<Friend> friends) {

        try {
            ContactDbUtil.createDbUtil(mContext).deleteAndInsert(Friend.class,
                    friends);
        } catch (DbException e) {
            LogUtils.e("create Friend error", e);
        }
    }

    public boolean updateFriendGroupId(Friend friend) {
        boolean bRet = true;
        try {
            // Writes only the tag id column, for the row whose uri equals friend.getUserId();
            // other fields of friend are not stored. The method returns false only on DbException,
            // so it stays true when no row matched.
            ContactDbUtil.createDbUtil(mContext).update(
                    friend,
                    WhereBuilder.b(FriendDbOperator.COLUMN_FID, "=",
                            friend.getUserId()),
                    FriendDbOperator.COLUMN_TAGID);

        } catch (DbException e) {
            LogUtils.e("update FriendGroup error", e);
            bRet = false;
        }

        return bRet;

    }

    /**
     * 获取通讯录数据
     * @return 数据列表
     */
    public List<Friend> getAll(){
        List<Friend> mCustomFriendList = null;
        try {
            mCustomFriendList = ContactDbUtil.createDbUtil(mContext).findAll(Friend.class);
        } catch (DbException e) {
            LogUtils.e("change Friend note error",e);
            // On error an empty list is returned in place of null.
            mCustomFriendList = new ArrayList<>();
        }
        return mCustomFriendList;
    }


    public ResultGetFriends get(long friendGroupId) {

        ResultGetFriends customFriendList = null;
        DbUtils dbUtils = null;
        final Selector querySelector = Selector.from(Friend.class);

        querySelector.orderBy(FriendDbOperator.COLUMN_FID);
        // A negative id means all groups, while 0 and above filter. For example, get(-1) returns
        // every friend sorted by uri, and get(3) returns only those tagged 3.
        if (friendGroupId >= 0) {
            querySelector.where(FriendDbOperator.COLUMN_TAGID, "=",
                    friendGroupId);
        }

        try {
            dbUtils = ContactDbUtil.createDbUtil(mContext);
            List<Friend> result = dbUtils.findAll(querySelector);
            customFriendList = new ResultGetFriends();

            // A null query result becomes an empty list, giving total 0 and a non-null list; on an
            // exception, though, the method returns null.
            if (result == null) {
                result = new ArrayList<>();
            }
            customFriendList.setTotal(result.size());
            customFriendList.setList(result);
        } catch (Exception e) {
            LogUtils.e("change Friend note error",e);
        }

        return customFriendList;

    }

    public ResultGetFriends get(long friendGroupId, int offset, int limit) {

        ResultGetFriends t = null;
        DbUtils dbUtils = null;
        final Selector querySelector = Selector.from(Friend.class);
        // The second selector has the same filter but no offset or limit, so total is the full
        // group size, not the page size. For example, with 45 friends in a group, offset 40 and
        // limit 10 give 5 rows and total 45.
        final Selector countSelector = Selector.from(Friend.class);

        querySelector.orderBy(FriendDbOperator.COLUMN_FID);

        if (friendGroupId >= 0) {
            querySelector.where(FriendDbOperator.COLUMN_TAGID, "=",
                    friendGroupId);
            countSelector.where(FriendDbOperator.COLUMN_TAGID, "=",
                    friendGroupId);
        }

        querySelector.offset(offset);
        querySelector.limit(limit);

        try {
            dbUtils = ContactDbUtil.createDbUtil(mContext);
            List<Friend> result = dbUtils.findAll(querySelector);
            long count = dbUtils.count(countSelector, null);
            t = new ResultGetFriends();
            // The long count is narrowed to int for ResultGetFriends.
            t.setTotal((int) count);
            t.setList(result);
        } catch (DbException e) {
            LogUtils.e("change Friend note error", e);
        }
        return t;
    }

    /**
     * 根据uri获取朋友对象
     * @param uri
     * @return
     */
    public Friend get(String uri) {
        Friend friend = null;

        try {
            // Looks up by id using the uri; any exception is printed and null is returned.
            friend = ContactDbUtil.createDbUtil(mContext).findById(Friend.class, uri);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return friend;
    }

    /**
     * 通过会话ID查询
     * @param convId
     * @return
     */
    public Friend getFriendByConvId(final String convId) {
        Friend result = null;
        final Selector querySelector = Selector.from(Friend.class);
        // No ordering is set, so if several rows share the conversation id, findFirst returns
        // whichever the query yields first.
        querySelector.where(FriendDbOperator.COLUMN_CONV_ID, "=", convId);

        try {
            result = ContactDbUtil.createDbUtil(mContext).findFirst(querySelector);
        } catch (Exception e) {
            LogUtils.e("getFriendByConvId error", e);
        }

        if (result!=null){
            return result;
        }

        return null;
    }

}
