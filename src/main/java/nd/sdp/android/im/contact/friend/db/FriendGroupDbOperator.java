/*
 * Stores and reads contact groups (FriendGroup) through the ORM from ContactDbUtil. It covers
 * single and bulk upsert, lookup by id, full list, count, delete by tag id or all, and a full
 * replace. update is the only method that validates its argument, and it does so before any
 * database work, so its IllegalArgumentException reaches the caller. Every DbException in the
 * class is logged and swallowed.
 */
package nd.sdp.android.im.contact.friend.db;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.core.utils.LogUtils;

/**
 * 通讯录分组信息数据库操作类
 */
public class FriendGroupDbOperator {

    public final static String TABLE_FRIEND_GROUP  = "friend_group";

    public final static String COLUMN_FULL_SEQUENCER  = "_full_sequencer";

    public final static String COLUMN_SIMPLE_SEQUENCER  = "_simple_sequencer";

    /**
     * Column that delete(long) matches on.
     */
    public final static String COLUMN_TAG_ID = "tag_id";

    public final static String COLUMN_TITLE  = "title";

    public final static String COLUMN_FRIEND_SUM  = "_friend_sum";

    private Context mContext;


    public FriendGroupDbOperator(Context context){
        mContext = context;
    }

    public void save(List<FriendGroup> list) {
        try {
            ContactDbUtil.createDbUtil(mContext).saveOrUpdateAll(list);
        } catch (DbException e) {
            LogUtils.e("get FriendTag error", e);
        }

    }

    public FriendGroup get(long friendGroupId) {
        try {
            return ContactDbUtil.createDbUtil(mContext).findById(FriendGroup.class, friendGroupId);
        } catch (DbException e) {
            LogUtils.e("get FriendTag error", e);
        }
        // null is returned when findById throws.
        return null;
    }

    public List<FriendGroup> getList() {
        try {
            return ContactDbUtil.createDbUtil(mContext).findAll(FriendGroup.class);
        } catch (DbException e) {
            LogUtils.e("get FriendTag error", e);
        }
        // Returns null on error, unlike FriendDbOperator.getAll, which gives an empty list.
        return null;
    }

    public long getCount() {
        try {
            return ContactDbUtil.createDbUtil(mContext).count(FriendGroup.class, null);
        } catch (DbException e) {
            LogUtils.e("get FriendTag error", e);
        }
        // 0 is returned on error, the same value as an empty table.
        return 0;
    }


    public void deleteAll() {
        try {
            ContactDbUtil.createDbUtil(mContext).deleteAll(FriendGroup.class) ;
        } catch (DbException e) {
            LogUtils.e("update FriendTag error", e);
            return ;
        }

    }

    public void delete(long tagId) {
        try {
            // Removes every group row whose tag_id equals the argument; no match removes nothing.
            ContactDbUtil.createDbUtil(mContext).delete(
                    FriendGroup.class,
                    WhereBuilder.b(FriendGroupDbOperator.COLUMN_TAG_ID, "=", tagId));
        } catch (DbException e) {
            LogUtils.e("update FriendTag error", e);
            return ;
        }
    }

    /**
     * Replaces every FriendGroup row with the given list; the result is true unless DbException is
     * thrown.
     */
    public boolean clearAndSave(List<FriendGroup> friendGroup) {
        boolean result = true;
        try {
            ContactDbUtil.createDbUtil(mContext).deleteAndInsert(FriendGroup.class,
                    friendGroup);
        } catch (DbException e) {
            LogUtils.e("clear and Save FriendGroup error", e);
            result = false;
        }

        return result;
    }

    public void update(FriendGroup updateTag) {
        // Throws IllegalArgumentException for a null group, a negative id or an empty name before
        // the database is touched; an id of 0 passes.
        checkInstance(updateTag);
        try {
            ContactDbUtil.createDbUtil(mContext).update(updateTag);
        } catch (DbException e) {
            LogUtils.e("update FriendTag error", e);
            return ;
        }
    }

    private void checkInstance(FriendGroup friendGroup){
        if (friendGroup == null) {
            throw new IllegalArgumentException("friendGroup should not be null");

        } else if (friendGroup.getFriendGroupId() < 0) {
            throw new IllegalArgumentException("friendGroup.FriendGroupId must set");

        } else if (TextUtils.isEmpty(friendGroup.getFriendGroupName())) {
            throw new IllegalArgumentException("friendGroup.title must set");

        }
    }

    /**
     * Returns false only on DbException; both return paths hand back bRet.
     */
    public boolean save(FriendGroup friendGroup) {
        boolean bRet = true;
        try {
            ContactDbUtil.createDbUtil(mContext).saveOrUpdate(friendGroup);
        } catch (DbException e) {
            LogUtils.e("save FriendTag error", e);
            bRet = false;
            return bRet;
        }

        return bRet;
    }

}
