/*
 * Reads organization details and organization-wide node and user counts from the remote service
 * through the inherited cache layer. Each call binds the org id to the ${org_id} placeholder of
 * its URL template.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.model.OrgNodeAmount;
import com.nd.smartcan.accountclient.model.UserAmount;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;

/**
 * 组织信息数据访问对象
 *
 */
public final class OrganizationCacheDao extends CacheDao<Organization> implements OrganizationDao {

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // Details are keyed by org_id with an expiry of 24 * 3600.
        return super.getDefaultDetailDefine()
                .withApi("${UCBaseUrl}organizations/${org_id}")
                .withKeyField("org_id")
                .withExpire(24 * 3600);
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    public long getSubNodeAmount(long orgId) throws DaoException {
        String url = "${UCBaseUrl}organizations/${org_id}/nodes/actions/count";
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("org_id", orgId);
        // Uses a count endpoint outside the detail template; the response is decoded as an
        // OrgNodeAmount and its node amount is returned.
        OrgNodeAmount res = get(url, param, OrgNodeAmount.class);
        return res.getNodeAmount();
    }

    @Override
    public long getUserAmount(long orgId) throws DaoException {
        String url = "${UCBaseUrl}organizations/${org_id}/users/actions/count";
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("org_id", orgId);
        UserAmount res = get(url, param, UserAmount.class);
        return res.getUserAmount();
    }

    @Override
    public Organization get(long orgId) throws DaoException {
        Map<String, Object> stringMap = new HashMap<String, Object>();
        stringMap.put("org_id", orgId);
        // Goes through the default detail template, so results share its org_id key and expiry.
        return get(stringMap);
    }
}
