/*
 * Remote user DAO on top of CacheDao. Each public query fills a parameter map whose keys replace
 * the ${...} placeholders in an endpoint template, and results are cached for one day. Two extra
 * list layers, for listing and searching users in an organization node, are created on first use
 * and then reused. getUserInfo sends ids in one POST query instead of fetching them one by one,
 * and triggerSynchronize does nothing in this class.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.User;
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

public final class UserCacheDao extends CacheDao<User> implements UserDao {

	public UserCacheDao() {
        super();
	}
	public UserCacheDao(String objId){
		super(objId);
	}

    /**
     * Both fields start null and are filled by their getters the first time those getters are
     * called.
     */
    private ListDataLayer mOrgNodeUserListDataLayer;
    private ListDataLayer mOrgNodeUserSearchListDataLayer;

	@Override
	protected DataSourceDefine getDefaultListDefine(){
		// search(String,int,int) supplies key, __count and __page; this class never puts __start
		// itself.
		return super.getDefaultListDefine()
				.withApi("${UCBaseUrl}users?$key=${key}&$offset=${__start}&$limit=${__count}")
				.withKeyField("user_id")
				.withSortField("user_id")
				.withExpire(86400 /*60 * 60 * 24*/);
	}
	
	@Override
	protected DataSourceDefine getDefaultDetailDefine(){
		// realm can be the empty string when the user is fetched through get(long, boolean).
		return super.getDefaultDetailDefine()
				.withApi("${UCBaseUrl}users/${user_id}?realm=${realm}")
				.withKeyField("user_id")
				.withExpire(86400 /*60 * 60 * 24*/);
	}

    @Override
    protected String getResourceUri() {
        return null;
    }

    public ListDataLayer getOrgNodeUserListDataLayer() {
        // Built once and then reused, so every later listOrgNodeUser call shares the same layer
        // and its cache.
        if(mOrgNodeUserListDataLayer == null){
            mOrgNodeUserListDataLayer =  newListDataLayer(newListDefine()
                    .withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/users?$offset=${__start}&$limit=${__count}")
                    .withKeyField("user_id")
                    .withSortField("user_id")
                    .withExpire(86400 /*60 * 60 * 24*/));
        }
        return mOrgNodeUserListDataLayer;
    }

    public List<User> listOrgNodeUser(Map<String, Object> param, boolean force) throws DaoException {
        return list(getOrgNodeUserListDataLayer(), param, force);
    }

    public ListDataLayer getOrgNodeUserSearchListDataLayer() {
        if(mOrgNodeUserSearchListDataLayer == null){
            mOrgNodeUserSearchListDataLayer =  newListDataLayer(newListDefine()
                    .withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/users/actions/search?name=${user_name}&filter=${filter}&$offset=${__start}&$limit=${__count}")
                    .withKeyField("user_id")
                    .withSortField("user_id")
                    .withExpire(86400 /*60 * 60 * 24*/));
        }
        return mOrgNodeUserSearchListDataLayer;
    }

    public List<User> searchOrgNodeUser(Map<String, Object> param, boolean force) throws DaoException {
        return list(getOrgNodeUserSearchListDataLayer(), param, force);
    }

    @Override
    public List<User> list(long orgId, long nodeId, int size, int pageNum) throws DaoException {
        Map<String, Object> param = new HashMap<String, Object>();
        // size maps to __count and pageNum to __page; the same keys are used in every list and
        // search method here.
        param.put("__count", size);
        param.put("__page", pageNum);
        param.put("org_id", orgId);
        param.put("node_id", nodeId);
        return listOrgNodeUser(param, false);
    }

    @Override
    public List<User> search(String key, long orgId, long nodeId, int size, int pageNum) throws DaoException {
        // Delegates with an empty filter, which becomes an empty filter= value in the search URL.
        return search(key, "", orgId, nodeId, size, pageNum);
    }
    
    @Override
    public List<User> search(String key, String filter, long orgId, long nodeId, int size, int pageNum) throws DaoException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("__count", size);
        param.put("__page", pageNum);
        param.put("org_id", orgId);
        param.put("node_id", nodeId);
        // Key and filter are URL-encoded because they are placed into a query string, so "a b"
        // becomes "a+b"; a null key or filter throws NullPointerException.
        param.put("user_name", URLEncoder.encode(key));
        param.put("filter", URLEncoder.encode(filter));
        return searchOrgNodeUser(param, false);
    }

    @Override
    public List<User> search(String key, int size, int pageNum) throws DaoException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("__count", size);
        param.put("__page", pageNum);
        param.put("key", URLEncoder.encode(key));
        return list(param, false);
    }

    @Override
	public User get(long uid, String realm) throws DaoException {
		return get(uid, realm, false);
	}

	public User get(long uid, boolean force) throws DaoException {
        return get(uid, "", force);
    }

    @Override
    public User get(long uid, String realm, boolean force) throws DaoException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("user_id", uid);
        param.put("realm", realm);
        User user = get(getDefaultDetailDataLayer(), param, force);
        // Marks the fetched user as loaded from the detail endpoint.
        user.setHasDetail(true);
        return user;
    }

    @Override
    public List<User> getUserInfo(long ids[], String realm)throws DaoException{
        List<User> list = new ArrayList<User>();
        // A null or empty id array returns an empty list without sending any request.
        if(ids==null || ids.length<=0){
            return list;
        }
        // Each id is wrapped in a User carrying only that id, and this list is the POST body.
        for (long id : ids) {
            list.add(new User(id));
        }
        Map<String, Object> map=new HashMap<String, Object>();
        map.put("realm", realm);
        // The map fills ${realm} in the query URL, and the reply is parsed as a UserList.
        UserList userList = post("${UCBaseUrl}users/actions/query?realm=${realm}", list,map, UserList.class);
        // A null reply gives an empty list instead of null.
        return (userList == null) ? new ArrayList<User>() : userList.getItems();
    }

	@Override
	public void triggerSynchronize(long orgId) throws DaoException {}
}
