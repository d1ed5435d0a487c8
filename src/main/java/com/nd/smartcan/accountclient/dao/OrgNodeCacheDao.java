/*
 * Reads organization nodes from the remote service through the inherited cache layer, either as
 * single nodes, as pages of a node's children, or as pages of children filtered by name. Each
 * public method builds a parameter map whose keys match the ${...} placeholders in a URL template,
 * then hands the map to the inherited get or list. Node and user counts come from separate count
 * endpoints, and each response is decoded into a small amount model. The name search uses its own
 * list layer, which is created on first use and reused afterwards.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.model.OrgNodeAmount;
import com.nd.smartcan.accountclient.model.UserAmount;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 节点成员的子节点数据访问对象
 *
 */
public final class OrgNodeCacheDao extends CacheDao<OrgNode> implements OrgNodeDao {

    /**
     * Holds the list layer for name search; it stays null until getSearchListDataLayer first runs
     * and is then reused for the life of this object.
     */
    private ListDataLayer mSearchListDataLayer;

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        // Pages of child-node amounts under one node, keyed and sorted by node_id, with an expiry
        // of 24 * 3600 = 86400.
        return super.getDefaultListDefine()
                .withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/childnodeamounts?$offset=${__start}&$limit=${__count}")
                .withKeyField("node_id")
                .withSortField("node_id")
                .withExpire(24 * 3600);
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine()
                .withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}")
                .withKeyField("node_id")
                .withExpire(24 * 3600);
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    public long getSubNodeAmount(long orgId, long nodeId) throws DaoException {
        String url = "${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/nodes/actions/count";
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("org_id", orgId);
        param.put("node_id", nodeId);
        // The org and node ids fill the matching placeholders of the count URL, and the response
        // is decoded as an OrgNodeAmount.
        OrgNodeAmount res = get(url, param, OrgNodeAmount.class);
        return res.getNodeAmount();
    }

    @Override
    public long getUserAmount(long orgId, long nodeId) throws DaoException {
        String url = "${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/users/actions/count";
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("org_id", orgId);
        param.put("node_id", nodeId);
        UserAmount res = get(url, param, UserAmount.class);
        return res.getUserAmount();
    }

    public ListDataLayer getSearchListDataLayer() {
        // Built lazily with the same key, sort field and expiry as the default list, but pointed
        // at the search endpoint, whose name parameter comes from node_name.
        if (mSearchListDataLayer == null) {
            mSearchListDataLayer = newListDataLayer(newListDefine()
                            .withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/actions/search?name=${node_name}&$offset=${__start}&$limit=${__count}")
                            .withKeyField("node_id")
                            .withSortField("node_id")
                            .withExpire(24 * 3600)
            );
        }
        return mSearchListDataLayer;
    }

    /**
     * Lets a caller pass its own placeholder map and force flag straight to the search layer.
     */
    public List<OrgNode> search(Map<String, Object> param, boolean force) throws DaoException {
        return list(getSearchListDataLayer(), param, force);
    }

    @Override
    public List<OrgNode> list(long orgId, long nodeId, int size, int pageNum) throws DaoException {
        Map<String, Object> stringMap = new HashMap<String, Object>();
        stringMap.put("__count", size);
        stringMap.put("__page", pageNum);
        stringMap.put("org_id", orgId);
        stringMap.put("node_id", nodeId);
        // Uses the default list layer with force set to false; the map supplies __count and
        // __page, and the inherited list fills the template from it.
        return list(stringMap, false);
    }

    @Override
    public List<OrgNode> search(String key, long orgId, long nodeId, int size, int pageNum) throws DaoException {
        Map<String, Object> stringMap = new HashMap<String, Object>();
        stringMap.put("__count", size);
        stringMap.put("__page", pageNum);
        stringMap.put("org_id", orgId);
        stringMap.put("node_id", nodeId);
        // The key is URL-encoded because it is placed into the query string of the search URL; a
        // space in the name, for example, becomes a plus sign.
        stringMap.put("node_name", URLEncoder.encode(key));
        return search(stringMap, false);
    }

    @Override
    public OrgNode get(long orgId, long nodeId) throws DaoException {
        Map<String, Object> stringMap = new HashMap<String, Object>();
        stringMap.put("org_id", orgId);
        stringMap.put("node_id", nodeId);
        return get(stringMap);
    }

    @Override
    public void triggerSynchronize(long orgId) throws DaoException {

    }
}
