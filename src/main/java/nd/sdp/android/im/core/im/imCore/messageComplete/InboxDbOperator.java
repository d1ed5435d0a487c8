/*
 * Static helpers that read and write InboxItem rows in the default IM database, fetched from
 * IMDbUtils.createDefaultIM() on each call. MessageCompleteManager loads all rows to find gaps in
 * inbox ids, upserts one row per received message, and prunes old rows by a message-time cutoff.
 * Each method catches DbException and reports failure as an empty list, false or null.
 */
package nd.sdp.android.im.core.im.imCore.messageComplete;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;

/**
 * 消息中心服务inboxid缺失时的补偿操作
 *
 */
public class InboxDbOperator {

	/**
	 * 获取本地全部的InboxItem
	 *
	 * @return List<InboxItem>
	 */
	public static List<InboxItem> getAllLocalInbox() {
		// Starting from an empty list means a missing database or a failed query still returns an
		// empty list, never null.
		List<InboxItem> inboxes = new ArrayList<InboxItem>();
		DbUtils db = IMDbUtils.createDefaultIM();
		if (db != null) {
			try {
				// The manager scans this result from index 0 downward by id, so it depends on this
				// order putting the largest inbox_id first.
				Selector selector = Selector.from(InboxItem.class).orderBy("inbox_id", true);
				inboxes = db.findAll(selector);
				if (inboxes == null) {
					inboxes = new ArrayList<InboxItem>();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

		return inboxes;
	}

	/**
     * save同步方法
     *
     * @param pInbox pInbox
     *
     * @return bool
     */
	public static boolean saveOperation(InboxItem pInbox) {
		if(pInbox == null)
			return false;
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db != null) {
            try {
                // inbox_id is the non-auto-increment id, so saving a second item with the same
                // inbox id updates that row.
                db.saveOrUpdate(pInbox);
            } catch (DbException e) {
                e.printStackTrace();
                return false;
            }
        }else{
        	return false;
        }
        return true;
    }

	/**
     * Delete inbox boolean.
     *
     * @param inboxId the inbox id
     *
     * @return the boolean
     */
    public static boolean deleteInbox(long inboxId){
    	DbUtils db = IMDbUtils.createDefaultIM();
    	if(db != null){
    		try {
				// The comparison is strictly less than, so the row holding inboxId itself is kept.
				db.delete(InboxItem.class, WhereBuilder.b("inbox_id", "<", inboxId));
			} catch (DbException e) {
				e.printStackTrace();
				return false;
			}
    	}else{
    		return false;
    	}
    	return true;
    }

	/**
     * Gets before the earliest item.
     *
     * @param pDeadTime the p dead time
     *
     * @return the before earliest item
     */
    public static InboxItem getItemBefore(long pDeadTime){
    	DbUtils db = IMDbUtils.createDefaultIM();
    	if(db != null){
    		try{
    			WhereBuilder whereBuilder = WhereBuilder.b(InboxItem.COLUMN_MSG_TIME, "<=", pDeadTime);
    			// Returns null when no row has a msg_time at or before pDeadTime, or when the
    			// database or the query fails.
    			InboxItem result = db.findFirst(Selector.from(InboxItem.class)
					.where(whereBuilder).orderBy(InboxItem.COLUMN_MSG_TIME, true));
    			return result;
    		}catch(DbException ex){
    			ex.printStackTrace();
    		}
    	}
    	return null;
    }
}
