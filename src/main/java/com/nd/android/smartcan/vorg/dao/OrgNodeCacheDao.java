/*
 * Serves organization-node queries scoped to the current virtual organization. Paged child-node
 * listing goes through the inherited cache list, using a child-nodes API template filled from a
 * condition map that adds the virtual organization id and the current user id from VORGManager.
 * Counts, searches and single-node lookups are handed to a separate account-client OrgNodeCacheDao
 * held in a field, so those results do not use this class's list template.
 */
package com.nd.android.smartcan.vorg.dao;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.dao.OrgNodeDao;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机构节点Dao的缓存接口实现
 * 
 */
public final class OrgNodeCacheDao extends CacheDao<OrgNode> implements OrgNodeDao {

	/**
	 * Delegate for every query except list(long, long, int, int); it is created with this instance
	 * and never replaced.
	 */
	private com.nd.smartcan.accountclient.dao.OrgNodeCacheDao mUCOrgNodeCacheDao = new com.nd.smartcan.accountclient.dao.OrgNodeCacheDao();

	@Override
	protected DataSourceDefine getDefaultListDefine() {
		// The placeholders here match the keys that list puts in its condition map: v_org_id,
		// org_id, node_id and user_id. Results are keyed and sorted by node_id.
		return super.getDefaultListDefine()
				.withApi(
						"${UCVORGBaseUrl}virtual_organizations/${v_org_id}/organizations/${org_id}/orgnodes/${node_id}/childnodes?user_id=${user_id}&$offset=${__start}&$limit=${__count}")
				.withKeyField("node_id")
				.withSortField("node_id")
				.withExpire(86400);
	}
	
	@Override
	protected String getResourceUri() {
		return null;
	}
	
	/**
	 * 获取机构节点的子节点的总数量
	 */
	@Override
	public long getSubNodeAmount(long orgId, long nodeId) throws DaoException {
		return mUCOrgNodeCacheDao.getSubNodeAmount(orgId, nodeId);
	}
	
	/**
	 * 获取机构节点的用户总数量
	 */
	@Override
	public long getUserAmount(long orgId, long nodeId) throws DaoException {
		return mUCOrgNodeCacheDao.getUserAmount(orgId, nodeId);
	}
	
	/**
	 * 搜索机构节点
	 */
	public List<OrgNode> search(Map<String, Object> params, boolean force) throws DaoException {
		return mUCOrgNodeCacheDao.search(params, force);
	}
		
	/* (non-Javadoc)
	 * @see com.nd.smartcan.accountclient.dao.OrgNodeDao#list(long, long, int, int)
	 */
	@Override
	public List<OrgNode> list(long orgId, long nodeId, int pageSize, int pageIndex)
			throws DaoException {

		Map<String, Object> condition = new HashMap<String, Object>();
		condition.put("__count", pageSize);
		condition.put("__page", pageIndex);
		condition.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		condition.put("user_id", VORGManager.getInstance().getCurrentUid());
		condition.put("org_id", orgId);
		condition.put("node_id", nodeId);
		// The force flag is fixed at false. pageSize and pageIndex reach the request only through
		// the __count and __page keys.
		return list(condition, false);
	}

	/* (non-Javadoc)
	 * @see com.nd.smartcan.accountclient.dao.OrgNodeDao#search(java.lang.String, long, long, int, int)
	 */
	@Override
	public List<OrgNode> search(String key, long orgId, long nodeId, int pageSize,
			int pageIndex) throws DaoException {

		return mUCOrgNodeCacheDao.search(key, orgId, nodeId, pageSize, pageIndex);
	}

	@Override
	public OrgNode get(long orgId, long nodeId) throws DaoException {
		return mUCOrgNodeCacheDao.get(orgId, nodeId);
	}

	@Override
	public void triggerSynchronize(long orgId) throws DaoException {
	}

}
