/*
 * Reads organizations of the current virtual organization through cached REST data layers. Child
 * organizations use the default list template and a single organization uses the detail template.
 * Name search uses a separate list layer that is built on first use and kept in a field. Every
 * query method builds a fresh condition map with the virtual organization id from VORGManager plus
 * its own keys, which fill the matching placeholders in the chosen template.
 */
package com.nd.android.smartcan.vorg.dao;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机构Dao的缓存接口实现
 * 
 */
public final class OrganizationCacheDao extends CacheDao<Organization> {

	/**
	 * Null until getOrganizationSearchListDataLayer first runs; after that, every call returns the
	 * same layer.
	 */
	private ListDataLayer mOrganizationSearchListDataLayer;

	@Override
	protected DataSourceDefine getDefaultListDefine() {
		return super.getDefaultListDefine().withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/organizations/${org_id}/childorgs?$offset=${__start}&$limit=${__count}")
				.withKeyField("org_id").withSortField("org_id").withExpire(86400);
	}

	@Override
	protected DataSourceDefine getDefaultDetailDefine() {
		return super.getDefaultDetailDefine().withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/organizations/${org_id}")
				.withKeyField("org_id").withExpire(86400);
	}
	
	@Override
	protected String getResourceUri() {
		return null;
	}
	

	public ListDataLayer getOrganizationSearchListDataLayer() {
		if (mOrganizationSearchListDataLayer == null) {
			mOrganizationSearchListDataLayer = newListDataLayer(newListDefine().withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/actions/search?name=${org_name}&$offset=${__start}&$limit=${__count}")
					.withKeyField("org_id").withSortField("org_id").withExpire(86400));
		}
		return mOrganizationSearchListDataLayer;
	}

	public List<Organization> getSubOrganizations(long orgId, int pageSize, int pageIndex) 
			throws DaoException {
		Map<String, Object> condition = new HashMap<String, Object>();
		condition.put("__count", pageSize);
		condition.put("__page", pageIndex);
		condition.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		condition.put("org_id", orgId);
		return list(condition, false);
	}

	public List<Organization> searchSubOrganizations(String key, int pageSize, int pageIndex) 
			throws DaoException {
		Map<String, Object> condition = new HashMap<String, Object>();
		condition.put("__count", pageSize);
		condition.put("__page", pageIndex);
		condition.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		// The key is URL-encoded because it is substituted into the name query parameter; for
		// example "a b" becomes "a+b".
		condition.put("org_name", URLEncoder.encode(key));
		// Passing the search layer explicitly sends this query to the actions/search template
		// instead of the default child-organization list.
		return list(this.getOrganizationSearchListDataLayer(), condition, false);
	}

	public Organization get(long orgId) throws DaoException {
		Map<String, Object> condition = new HashMap<String, Object>();
		condition.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		condition.put("org_id", orgId);
		// Uses the default detail template, so org_id here fills its ${org_id} placeholder.
		return this.get(condition);
	}
}
