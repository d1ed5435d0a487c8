/*
 * Stores one row per organization node in a local SQLite table, holding the node id, the org id
 * and a path of '#'-separated ids leading from the organization down to the node. Every
 * descendant's path begins with its ancestor's path followed by '#', so descendant counts reduce
 * to one LIKE prefix query. Reads go through query and getCount. Writes use replace-on-conflict
 * inserts, a transactional batch insert, updates keyed by node_id, and deletes by node, by org, or
 * by absence from the node cache table. updateDB applies the bundled db.json table configuration,
 * and the increment DAO calls it before rebuilding rows.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.model.OrgNodeExtend;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.db.DbConfManager;
import com.nd.smartcan.datalayer.db.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 节点扩展数据访问对象
 *
 */
public final class OrgNodeExtendDao {
	private static final String TAG = "OrgNodeExtendDao";

	public static final String TABLE_NAME = "com_nd_smartcan_accountclient_model_orgnode_extend";
	/**
	 * Column order matters: query reads index 0 as node_id, 1 as org_id and 2 as path.
	 */
	private static final String[] COLUMNS = new String[] { "node_id", "org_id", "path" };

    /**
     * Name of the node cache table, resolved once by getOrgNodeCacheTableName.
     */
    private String mOrgNodeCacheTableName;

	public void updateDB() {
        // Loads db.json from this class's package on the classpath and passes it to the shared
        // configuration manager.
        DbConfManager.shareInstance().updateDB(OrgNodeExtendDao.class.getResourceAsStream("db.json"));
    }

	public List<OrgNodeExtend> query(String selection, String[] selectionArgs) {
		// Always returns a list, which is empty when nothing matches or the cursor is null; the
		// cursor is closed even if reading a row throws.
		List<OrgNodeExtend> orgNodeExtends = new ArrayList<OrgNodeExtend>();

		Cursor cursor = DbManager.instance().getDb().query(TABLE_NAME, COLUMNS, selection,
				selectionArgs, null, null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					orgNodeExtends.add(new OrgNodeExtend(cursor.getLong(0),
							cursor.getLong(1), cursor.getString(2)));
				}
			} finally {
				cursor.close();
			}
		}
		return orgNodeExtends;
	}

	public long getCount(String selection, String[] selectionArgs){
		// Returns 0 when the cursor is null or has no row; otherwise it returns the single
		// count(*) value.
		long result = 0;
		Cursor cursor = DbManager.instance().getDb().query(TABLE_NAME, new String[]{"count(*)"}, selection,
				selectionArgs, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					result = cursor.getLong(0);
				}
			} finally {
				cursor.close();
			}
		}
		return result;
	}

	public long getSubCount(long nodeId){
    	OrgNodeExtend orgNodeExtend = queryByNodeId(nodeId);
    	if(orgNodeExtend != null){
			// Counts descendants at any depth but not the node itself: for path #7#5 the pattern
			// #7#5#% matches #7#5#9 and #7#5#9#12. Returns 0 when the node has no row.
			return getCount("path like ?", new String[]{orgNodeExtend.getPath()+"#%"});
		}
		return 0;
	}

	public long getSubCountByOrgId(long orgId){
    	// Counts every node of the org, since each path starts with # and the org id; for org 7
    	// the pattern is #7#%, which does not match org 70's #70#.
    	return getCount("path like ?", new String[]{"#"+orgId+"#%"});
	}

	public OrgNodeExtend queryByNodeId(long nodeId) {
		// If several rows share the node id, the first one returned is used.
		List<OrgNodeExtend> orgNodeExtends = query("node_id = ?", new String[] {String.valueOf(nodeId)});
		if (orgNodeExtends == null || orgNodeExtends.isEmpty()) {
			return null;
		}
		return orgNodeExtends.get(0);
	}

	public void update(long nodeId, long orgId,String path) {
		update(new OrgNodeExtend(nodeId, orgId,path));
	}

	public void update(OrgNodeExtend orgNodeExtend) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("org_id", orgNodeExtend.getOrgId());
		contentValues.put("path" , orgNodeExtend.getPath());
		// Only org_id and path change, and nothing is inserted when no row has this node_id.
		DbManager.instance().getDb().update(TABLE_NAME,
                                            contentValues,
                                            "node_id = ? ",
                                            new String[] { String.valueOf(orgNodeExtend.getNodeId()) });
	}

	public void insert(long nodeId, long orgId,String path) {
		insert(new OrgNodeExtend(nodeId, orgId,path));
	}

	public void insert(OrgNodeExtend orgNodeExtend) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("node_id", orgNodeExtend.getNodeId());
		contentValues.put("org_id", orgNodeExtend.getOrgId());
		contentValues.put("path" , orgNodeExtend.getPath());
		Logger.d(TAG, "insert " + contentValues.toString());
        // A row that clashes with an existing one on a unique constraint replaces it instead of
        // failing.
        DbManager.instance().getDb().insertWithOnConflict( TABLE_NAME,
                                                           null,
                                                           contentValues,
                                                           SQLiteDatabase.CONFLICT_REPLACE );
	}

	public void insert(List<OrgNodeExtend> orgNodeExtends) {
		if(orgNodeExtends == null || orgNodeExtends.isEmpty()){
			return;
		}
		// All rows go in one transaction, and setTransactionSuccessful is reached only after every
		// insert. If any insert throws, the exception is logged and endTransaction rolls back the
		// whole batch.
		DbManager.instance().getDb().beginTransaction();
		try {
            Logger.d(TAG, "start insert, size = " + orgNodeExtends.size());
			for(OrgNodeExtend orgNodeExtend:orgNodeExtends) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("node_id", orgNodeExtend.getNodeId());
				contentValues.put("org_id", orgNodeExtend.getOrgId());
				contentValues.put("path", orgNodeExtend.getPath());
				Logger.d(TAG, "insert " + contentValues.toString());
				DbManager.instance().getDb().insertWithOnConflict( TABLE_NAME,
															null,
															contentValues,
															SQLiteDatabase.CONFLICT_REPLACE );
			}
			DbManager.instance().getDb().setTransactionSuccessful();
		}catch (Exception e){
            Logger.w(TAG, "" + e.getMessage());
		}finally {
			DbManager.instance().getDb().endTransaction();
            Logger.d(TAG, "end insert, size = " + orgNodeExtends.size());
		}
	}

	public void deleteByOrgId(long orgId) {
		Logger.d(TAG, "delete " + orgId);
		DbManager.instance().getDb().delete(TABLE_NAME,
                                            "org_id = ? ",
                                            new String[]{String.valueOf(orgId)});
	}

    public void deleteUnnecessaryByOrgId(long orgId){
        Logger.d(TAG, "delete " + orgId);
        // Removes this org's rows whose node_id no longer appears in the node cache table, pruning
        // nodes that are gone after a sync.
        DbManager.instance().getDb().delete(TABLE_NAME,
                                            "org_id = ? and node_id not in (select node_id from " + getOrgNodeCacheTableName() + ")",
                                            new String[]{String.valueOf(orgId)});
    }

    private String getOrgNodeCacheTableName() {
        // Resolved lazily from a new OrgNodeIncrementCacheDao and kept, so later deletes reuse the
        // same name.
        if(TextUtils.isEmpty(mOrgNodeCacheTableName)){
            mOrgNodeCacheTableName = new OrgNodeIncrementCacheDao().getCacheTableName();
        }
        return mOrgNodeCacheTableName;
    }

    public void delete(long nodeId) {
		Logger.d(TAG, "delete " + nodeId);
		DbManager.instance().getDb().delete(TABLE_NAME,
                                            "node_id = ? ",
                                            new String[]{String.valueOf(nodeId)});
	}
}
