/*
 * Reads users within the current virtual organization through cached REST data layers and a query
 * POST. Listing and searching the users of an organization node each use their own list layer,
 * built on first use and kept in a field. Single-user lookups use the default detail template. The
 * long-based list and search methods fill a condition map with paging values, the virtual
 * organization id and the current user id from VORGManager, then call listOrgNodeUser or
 * searchOrgNodeUser. A keyword search with no org or node is handed to a separate account-client
 * UserCacheDao.
 */
package com.nd.android.smartcan.vorg.dao;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UserDao;
import com.nd.smartcan.accountclient.model.UserList;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户Dao的缓存接口实现
 * 
 */
public final class UserCacheDao extends CacheDao<User> implements UserDao {

	/**
	 * Both layers start as null; each getter creates its layer once and reuses it afterwards.
	 */
	private ListDataLayer mOrgNodeUserListDataLayer;
	private ListDataLayer mOrgNodeUserSearchListDataLayer;

	/**
	 * Used only by the search(key, pageSize, pageIndex) overload.
	 */
	com.nd.smartcan.accountclient.dao.UserCacheDao mUCUserCacheDao = new com.nd.smartcan.accountclient.dao.UserCacheDao();
	
	public UserCacheDao() {
		super();
	}

	public UserCacheDao(String appId) {
		super(appId);
	}

	@Override
	protected DataSourceDefine getDefaultListDefine() {
		// No API is set on the default list define; node user listing goes through
		// getOrgNodeUserListDataLayer instead.
		DataSourceDefine dsd = super.getDefaultListDefine();
		return dsd;
	}

	@Override
	protected DataSourceDefine getDefaultDetailDefine() {

		return super.getDefaultDetailDefine().withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/users/${user_id}?realm=${realm}")
				.withKeyField("user_id").withExpire(86400);
	}
	
	@Override
	protected String getResourceUri() {
		return null;
	}
	
	public ListDataLayer getOrgNodeUserListDataLayer() {
		if (mOrgNodeUserListDataLayer == null) {
			mOrgNodeUserListDataLayer = newListDataLayer(newListDefine().withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/organizations/${org_id}/orgnodes/${node_id}/users?user_id=${user_id}&$offset=${__start}&$limit=${__count}")
					.withKeyField("user_id").withSortField("user_id").withExpire(86400));
		}
		return mOrgNodeUserListDataLayer;
	}

	public List<User> listOrgNodeUser(Map<String, Object> params, boolean force) throws DaoException {
		return list(getOrgNodeUserListDataLayer(), params, force);
	}

	public ListDataLayer getOrgNodeUserSearchListDataLayer() {
		if (mOrgNodeUserSearchListDataLayer == null) {
			mOrgNodeUserSearchListDataLayer = newListDataLayer(newListDefine().withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/organizations/${org_id}/orgnodes/${node_id}/users/actions/search?user_id=${user_id}&name=${user_name}&$offset=${__start}&$limit=${__count}")
					.withKeyField("user_id").withSortField("user_id").withExpire(86400));
		}
		return mOrgNodeUserSearchListDataLayer;
	}

	public List<User> searchOrgNodeUser(Map<String, Object> params, boolean force) throws DaoException {
		return list(getOrgNodeUserSearchListDataLayer(), params, force);
	}

	@Override
	public List<User> list(long orgId, long nodeId, int pageSize, int pageIndex)
			throws DaoException {

		Map<String, Object> condition = new HashMap<String, Object>();
		condition.put("__count", pageSize);
		condition.put("__page", pageIndex);
		condition.put("v_org_id", VORGManager.getInstance()
				.getVOrganizationId());
		condition.put("org_id", orgId);
		condition.put("node_id", nodeId);
		// user_id here is the current user, which fills the ?user_id= query parameter; it is not a
		// user being looked up.
		condition.put("user_id", VORGManager.getInstance().getCurrentUid());
		return listOrgNodeUser(condition, false);
	}

	@Override
	public List<User> search(String key, long orgId, long nodeId,
			int pageSize, int pageIndex) throws DaoException {

		Map<String, Object> condition = new HashMap<String, Object>();
		condition.put("__count", pageSize);
		condition.put("__page", pageIndex);
		condition.put("v_org_id", VORGManager.getInstance()
				.getVOrganizationId());
		condition.put("org_id", orgId);
		condition.put("node_id", nodeId);
		// The key is URL-encoded because it goes into the name query parameter; "a b" becomes
		// "a+b".
		condition.put("user_name", URLEncoder.encode(key));
		condition.put("user_id", VORGManager.getInstance()
				.getCurrentUid());
		return searchOrgNodeUser(condition, false);
	}

	// The filter is ignored; searches by key only.
	@Override
	public List<User> search(String key, String filter, long orgId, long nodeId,
			int pageSize, int pageIndex) throws DaoException {
		return this.search(key, orgId, nodeId, pageSize, pageIndex);
	}
	
	@Override
	public List<User> search(String key, int pageSize, int pageIndex) throws DaoException {
		return mUCUserCacheDao.search(key, pageSize, pageIndex);
	}
	
	@Override
	public void triggerSynchronize(long orgId) throws DaoException {
	}

	@Override
	public User get(long userId, String realm) throws DaoException {
		return get(userId, realm, false);
	}

	@Override
	public User get(long userId, String realm, boolean force) throws DaoException {
		Map<String, Object> condition = new HashMap<String, Object>();
		condition.put("user_id", userId);
		condition.put("realm", realm);
		condition.put("v_org_id", VORGManager.getInstance()
				.getVOrganizationId());
		// Fetches through the detail layer, whose template needs user_id, realm and v_org_id from
		// this map.
		User info = this.get(getDefaultDetailDataLayer(), condition, force);
		// Flags the user as detailed because it was fetched through the detail template.
		info.setHasDetail(true);
		return info;
	}

	@Override
	public List<User> getUserInfo(long[] userIds, String realm) throws DaoException {
		List<User> userList= new ArrayList<User>();
		// With null or empty ids, no request is made and the empty list is returned.
		if(userIds!= null && userIds.length> 0){
			
			// Each id becomes a User that holds only that id, and these users form the POST body.
			// For ids {5, 7}, two such users are posted.
			for(long userID: userIds){
				userList.add(new User(userID));
			}
			Map<String, Object> condition = new HashMap<String, Object>();
			condition.put("v_org_id", VORGManager.getInstance()
					.getVOrganizationId());
			condition.put("realm", realm);
		
			// Only v_org_id and realm go into the condition, matching the two placeholders in this
			// URL; the response is read as a UserList.
			UserList userInfoList= post("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/users/actions/query?realm=${realm}", userList,condition, UserList.class);
			// A null response yields a new empty list.
			if(userInfoList== null){
				return (new ArrayList<User>());
			}else{
				return userInfoList.getItems();
			}
		}
		return userList;
	}

}
