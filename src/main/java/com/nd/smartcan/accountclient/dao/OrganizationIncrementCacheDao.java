/*
 * Serves organization data for the local, synchronized mode. Details are loaded through the
 * inherited cache layer from the organization endpoint, and the cache expires after one day.
 * Sub-node and user counts are read from local tables instead of the network. getUserAmount counts
 * a cached user as belonging to the organization when its node id is unset, zero, or one of that
 * organization's rows in the node extend table.
 */
package com.nd.smartcan.accountclient.dao;

import android.database.Cursor;

import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;

public final class OrganizationIncrementCacheDao extends CacheDao<Organization> implements OrganizationDao {
    private final static String TAG = "OrganizationIncrementCacheDao";

    private OrgNodeExtendDao mOrgNodeExtendDao = new OrgNodeExtendDao();

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
		// The ${org_id} placeholder is filled from the "org_id" key that get(long) puts in its
		// parameter map; 86400 seconds is one day.
		return super.getDefaultDetailDefine()
				.withApi("${UCBaseUrl}organizations/${org_id}")
				.withExpire(86400 /*60 * 60 * 24*/);
	}

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    public long getSubNodeAmount(long orgId) {
        return mOrgNodeExtendDao.getSubCountByOrgId(orgId);
    }

    @Override
    public long getUserAmount(long orgId) {
        long count = 0L;
        // Both placeholders take the same orgId, so the node subquery and the outer organization
        // filter always refer to one organization.
        String where = " (org__node_id is null OR org__node_id = 0 OR org__node_id in (select node_id from com_nd_smartcan_accountclient_model_orgnode_extend where org_id = ?)) AND org__org_id = ?";
        String[] whereArgs = { String.valueOf(orgId),
                String.valueOf(orgId)};

        try {
            // A fresh UserIncrementCacheDao is built here only to read its cache table name; the
            // query returns a single count(*) row.
            Cursor cur = DbManager.instance().getDb().query(new UserIncrementCacheDao().getCacheTableName(), new String[]{"count(*)"}, where, whereArgs, null, null, null);
            if (cur != null) {
                try {
                    if (cur.moveToNext()) {
                        count = cur.getLong(0);
                    }
                } finally {
                    cur.close();
                }
            }
        }catch (Exception e) {
            // Any failure while opening or reading the cursor is logged and not thrown, so the
            // caller gets 0.
            Logger.w(TAG, e.getMessage());
        }
        return count;
    }

    @Override
    public Organization get(long orgId) throws DaoException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("org_id", orgId);
        return get(param);
    }
}
