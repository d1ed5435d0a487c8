/*
 * Keeps a local copy of an organization's node tree in sync through the inherited incremental
 * cache. It answers node lookups, child listings, name searches and counts from that local data
 * rather than from the remote service. When a sync moves the stored timestamp past the one
 * recorded for the org, it walks the tree from the top-level nodes, builds a path row for every
 * node and writes the rows through OrgNodeExtendDao. Those path rows let descendant node and user
 * counts run as prefix queries. A static lock lets only one sync run at a time across instances,
 * and the path buffer is filled and flushed during the walk.
 */
package com.nd.smartcan.accountclient.dao;

import android.database.Cursor;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.model.OrgNodeExtend;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.frame.dao.IncrementCacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 节点成员的子节点数据访问对象
 *
 */
public class OrgNodeIncrementCacheDao extends IncrementCacheDao<OrgNode> implements OrgNodeDao {
    private static final String TAG = "OrgNodeIncrementCacheDao";
    /**
     * Prefix of the preference key that records, per org, the timestamp at which path rows were
     * last rebuilt; the org id is appended to it.
     */
    private static final String ORG_NODE_EXTEND_TICK = "ORG_NODE_EXTEND_TICK"; //检查节点扩展数据更新时戳的键名
    /**
     * Path rows are flushed to the database whenever the buffer reaches this many.
     */
    private static final int MAX_UPDATE_RECORD = 500;//批量更新的最大条数

    /**
     * Static, so it guards syncs from every instance; tryLock makes a second caller return at once
     * instead of waiting.
     */
    static final Lock mSyncLock = new ReentrantLock();

    private OrgNodeExtendDao mOrgNodeExtendDao = new OrgNodeExtendDao();
    /**
     * Buffer of path rows collected during the tree walk, emptied after each flush.
     */
    private List<OrgNodeExtend> mOrgNodeExtends = new ArrayList<OrgNodeExtend>();

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        // Incremental list of all the org's nodes, 150 per page, with the stored timestamp bound
        // to update_time.
        return super.getDefaultListDefine()
                .withApi("${UCBaseUrl}organizations/${org_id}/orgnodes?$offset=${__start}&$limit=${__count}&update_time=${__timestamp}")
                .withKeyField("node_id")
                .withSortField("node_id")
                .withExpire(24 * 3600)
                .withLastPageCondition(0)
                .withPagesize(150);
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine()
                .withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}")
                .withExpire(24 * 3600);
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    public long getSubNodeAmount(long nodeId) {
        return mOrgNodeExtendDao.getSubCount(nodeId);
    }

    public long getUserAmount(long nodeId) {
        // Stays 0 when the node has no path row or the query fails.
        long result = 0;
        OrgNodeExtend orgNodeExtend = mOrgNodeExtendDao.queryByNodeId(nodeId);
        if (orgNodeExtend != null) {
            // Counts users whose node is the given node or any of its descendants. The subquery
            // selects descendant node ids by path prefix, for example #7#5#% for node 5, and the
            // OR adds users attached to node 5 itself.
            String selection = " org__node_id in (select node_id from " + OrgNodeExtendDao.TABLE_NAME
                    + " where path like '" + orgNodeExtend.getPath() + "#%') OR org__node_id =" + nodeId;
            try {
                // The user cache table name comes from the user DAO, and any failure in the query
                // is logged rather than thrown.
                String tableName = new UserIncrementCacheDao().getCacheTableName();
				Logger.d(TAG, "tableName = " + tableName);
                Logger.d(TAG, "selection = " + selection);
                Cursor cursor = DbManager.instance().getDb().query(tableName, new String[]{"count(*)"}, selection,
                        null, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToNext()) {
                            result = cursor.getLong(0);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                Logger.w(TAG, e.getMessage());
            }
        }
		Logger.d(TAG, "getUserAmount = " + result);
        return result;
    }

    @Override
    public long getSubNodeAmount(long orgId, long nodeId) throws DaoException {
        return getSubNodeAmount(nodeId);
    }

    @Override
    public long getUserAmount(long orgId, long nodeId) throws DaoException {
        return getUserAmount(nodeId);
    }

    @Override
    public List<OrgNode> list(long orgId, long nodeId, int size, int pageNum) {
        // The ORDER BY travels inside the where text, so results come highest node id first. A
        // size of -1 becomes Integer.MAX_VALUE so that every child is fetched.
        String where = "org_id = " + orgId
                + " AND parent_id =" + nodeId + " ORDER BY node_id DESC";
        return searhListCache(where, pageNum, size == -1 ? Integer.MAX_VALUE : size);
    }

    @Override
    public List<OrgNode> search(String key, long orgId, long nodeId, int size, int pageNum) throws DaoException {
        String where = "org_id = " + orgId
                + " AND parent_id =" + nodeId
                + " AND node_name like '" + StringUtils.sqliteEscape(key) + "%'";
        return searhListCache(where, pageNum, size == -1 ? Integer.MAX_VALUE : size);
    }

    @Override
    public OrgNode get(long orgId, long nodeId) throws DaoException {
        String where = "org_id = " + orgId + " AND node_id =" + nodeId;
        // Requests page 0 with size 1, and returns null when the org has no such node.
        List<OrgNode> orgNodes = searhListCache(where, 0, 1);
        return orgNodes != null && !orgNodes.isEmpty() ? orgNodes.get(0) : null;
    }

    @Override
    public void triggerSynchronize(Map<String, Object> bindParam) throws DaoException {
        if (mSyncLock.tryLock()) {
			// 开始时戳
			Logger.d(TAG, "triggerSynchronize start");
			long t = System.currentTimeMillis();
            try {
                long oldTick = getTick(bindParam);
                super.triggerSynchronize(bindParam);
				Logger.d(TAG, "同步节点完成, time=" + (System.currentTimeMillis() - t) + "ms");
                long newTick = getTick(bindParam);
                Logger.d(TAG, "oldTick=" + oldTick + "," + "newTick=" + newTick);
                SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
                final String prefOrgNodeExtendTick = ORG_NODE_EXTEND_TICK + bindParam.get("org_id");
                long orgNodeExtendTick = sharedPreferencesUtil.getLong(prefOrgNodeExtendTick, 0);
                Logger.d(TAG, "orgNodeExtendTick=" + orgNodeExtendTick);
                // Path rows are rebuilt only when the post-sync timestamp exceeds the one recorded
                // at the last rebuild. For example, a stored 1000 and a new 1200 trigger a rebuild
                // that stores 1200, while equal values skip the work.
                if (newTick > orgNodeExtendTick) {
					Logger.d(TAG, "有更新，生成节点辅助数据开始");
					long t1 = System.currentTimeMillis();
                    // Table configuration is applied before any rows are written.
                    mOrgNodeExtendDao.updateDB();
                    long orgId = Long.parseLong(bindParam.get("org_id").toString());
                    updateOrgNodeExtend(orgId);
                    // The new timestamp is stored only after the rebuild finishes, so a failure
                    // leaves the old value in place and the next sync tries again.
                    sharedPreferencesUtil.putLong(prefOrgNodeExtendTick, newTick);
					Logger.d(TAG, "生成节点辅助数据完成, time=" + (System.currentTimeMillis() - t1) + "ms");
				} else {
					Logger.d(TAG, "没有更新");
				}
            } catch (Exception e) {
                // Exceptions are logged, not rethrown, and the finally block always releases the
                // lock.
                Logger.w(TAG, e.getMessage());
            } finally {
				// 结束时戳
				Logger.d(TAG, "triggerSynchronize end, time=" + (System.currentTimeMillis() - t) + "ms");
                mSyncLock.unlock();
            }
        } else {
			Logger.d(TAG, "有更新在运行中");
		}
	}

    @Override
    public void triggerSynchronize(long orgId) throws DaoException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("org_id", orgId);
        triggerSynchronize(map);
    }

    @Override
    public boolean hadSynchronize(Map<String, Object> bindParam) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
        String prefOrgNodeExtendTick = ORG_NODE_EXTEND_TICK + bindParam.get("org_id");
        long orgNodeExtendTick = sharedPreferencesUtil.getLong(prefOrgNodeExtendTick, 0);
        Logger.d(TAG, "orgNodeExtendTick=" + orgNodeExtendTick);
        // Reports the org as synchronized only when path rows have been built at least once for it
        // and the inherited check also passes.
        return orgNodeExtendTick > 0 && super.hadSynchronize(bindParam);
    }

    private void updateOrgNodeExtend(long orgId) throws DaoException {
        // Top-level nodes are those with parent_id 0, and each one starts a path of # plus the org
        // id.
        List<OrgNode> orgNodes = list(orgId, 0L, Integer.MAX_VALUE, 0);
        for (OrgNode orgNode : orgNodes) {
            updateSubOrgNodeExtend(orgNode, "#" + orgId);
        }

        // Flushes whatever remains below the 500-row threshold.
        if (!mOrgNodeExtends.isEmpty()) {
            mOrgNodeExtendDao.insert(mOrgNodeExtends);
            mOrgNodeExtends.clear();
        }
        // Stale rows are pruned only when the org has top-level nodes.
        if (orgNodes != null && !orgNodes.isEmpty()) {
            mOrgNodeExtendDao.deleteUnnecessaryByOrgId(orgId);
        }
    }

    private void updateSubOrgNodeExtend(OrgNode orgNode, String parentPath) throws DaoException {
        // In org 7, top-level node 5 gets #7#5 and its child 9 gets #7#5#9.
        String path = parentPath + "#" + orgNode.getNodeId();

        // Recursion depth equals tree depth, and children are added before their parent, so rows
        // enter the buffer in post-order.
        List<OrgNode> subOrgNodes = list(orgNode.getOrgId(), orgNode.getNodeId(), Integer.MAX_VALUE, 0);

        for (OrgNode node : subOrgNodes) {
            updateSubOrgNodeExtend(node, path);
        }
        mOrgNodeExtends.add(new OrgNodeExtend(orgNode.getNodeId(), orgNode.getOrgId(), path));
        // Flushing at 500 rows keeps each batch transaction bounded in size.
        if (mOrgNodeExtends.size() >= MAX_UPDATE_RECORD) {
            mOrgNodeExtendDao.insert(mOrgNodeExtends);
            mOrgNodeExtends.clear();
        }
    }
}
