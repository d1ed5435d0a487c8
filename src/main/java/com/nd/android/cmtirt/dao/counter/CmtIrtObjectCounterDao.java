/*
 * REST access to per-object counts such as comments and likes. One object is fetched by GET, and
 * many are fetched by POST with their ids in the body. Both calls build a path under the counter
 * resource, optionally add a $select query, and let VirtualOrgHelper add the org parameters. The
 * URL and elapsed time are logged afterwards. orgId and virtualOrgId are fixed at construction.
 */
package com.nd.android.cmtirt.dao.counter;

import android.text.TextUtils;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.cmtirt.common.CmtIrtConstDefine;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.cmtirt.dao.counter.bean.CmtIrtObjectIds;
import com.nd.android.cmtirt.utils.CmtIrtSdkLog;
import com.nd.android.cmtirt.utils.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * @Description:对象计数(评论数、赞数、收藏数)的Dao层接口
 */
public class CmtIrtObjectCounterDao extends RestDao<CmtIrtObjectCounter> {

    private long orgId;
    private long virtualOrgId;

    public CmtIrtObjectCounterDao() {
        // Passes -1 for both ids and leaves their handling to VirtualOrgHelper.
        this(-1l, -1l);
    }

    public CmtIrtObjectCounterDao(long orgId, long virtualOrgId) {
        this.orgId = orgId;
        this.virtualOrgId = virtualOrgId;
    }

    @Override
    protected String getResourceUri() {
        return CmtIrtRequireUrl.COUNTER;
    }

    /**
     * @Description:获取某一对象的计数: counters/{biz}/{type}/{id}[?$select=..]
     */
    public CmtIrtObjectCounter getObjectCounter(String bizType, String objectType, String objectId,
            String select) throws DaoException {
        long beginTime = System.currentTimeMillis();
        StringBuilder urlBuild = new StringBuilder(getResourceUri());
        urlBuild.append("/").append(bizType).append("/").append(objectType).append("/").append(objectId);
        // For example, biz "b", type "t", id "9" and select "like" give the counter path plus
        // /b/t/9, then "?", the $SELECT key, "=" and like.
        appendSelect(urlBuild, select);
        String url = VirtualOrgHelper.addVirtualOrg(urlBuild, orgId, virtualOrgId);
        // Logging happens only after a successful call. If get throws DaoException, the URL is not
        // logged.
        CmtIrtObjectCounter counter = get(url, null, CmtIrtObjectCounter.class);
        CmtIrtSdkLog.writeLog(url, beginTime);
        return counter;
    }

    /**
     * @Description:批量获取对象的计数: POST counters/{biz}/{type}[?$select=..], ids in the body
     */
    public CmtIrtObjectCounterList getObjectCounter(String bizType, String objectType, CmtIrtObjectIds objectIds,
            String select) throws DaoException {
        long beginTime = System.currentTimeMillis();
        StringBuilder urlBuild = new StringBuilder(getResourceUri());
        urlBuild.append("/").append(bizType).append("/").append(objectType);
        appendSelect(urlBuild, select);
        String url = VirtualOrgHelper.addVirtualOrg(urlBuild, orgId, virtualOrgId);
        // The ids travel as JSON in the POST body, which keeps them out of the URL.
        CmtIrtObjectCounterList counterList = post(url, objectIds, null, CmtIrtObjectCounterList.class);
        CmtIrtSdkLog.writeLog(url, beginTime);
        return counterList;
    }

    private static void appendSelect(StringBuilder urlBuild, String select) {
        // A null or empty select adds nothing and leaves the path without a query.
        if (!TextUtils.isEmpty(select)) {
            urlBuild.append("?").append(CmtIrtConstDefine.UrlKeyConst.$SELECT).append("=").append(select);
        }
    }
}
