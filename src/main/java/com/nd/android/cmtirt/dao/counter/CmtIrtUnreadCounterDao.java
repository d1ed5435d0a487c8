/*
 * Fetches a user's unread counts by GET on the counter resource under /unread/{biz}/{uid}, with an
 * optional $select. VirtualOrgHelper adds the org parameters, and the URL is logged with elapsed
 * time after success. The org ids are fixed at construction and default to -1 for both.
 */
package com.nd.android.cmtirt.dao.counter;

import android.text.TextUtils;

import com.nd.android.cmtirt.bean.counter.CmtIrtUnreadCounter;
import com.nd.android.cmtirt.common.CmtIrtConstDefine;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.cmtirt.utils.CmtIrtSdkLog;
import com.nd.android.cmtirt.utils.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * @Description:用户未读计数(评论我、赞我、@我)的Dao层接口
 */
public class CmtIrtUnreadCounterDao extends RestDao<CmtIrtUnreadCounter> {

    private long orgId;
    private long virtualOrgId;

    public CmtIrtUnreadCounterDao() {
        this(-1l, -1l);
    }

    public CmtIrtUnreadCounterDao(long orgId, long virtualOrgId) {
        this.orgId = orgId;
        this.virtualOrgId = virtualOrgId;
    }

    @Override
    protected String getResourceUri() {
        return CmtIrtRequireUrl.COUNTER;
    }

    /**
     * @Description:获取用户的未读计数: counters/unread/{biz}/{uid}[?$select=..]
     */
    public CmtIrtUnreadCounter getUnreadCounter(String bizType, long uid, String select) throws DaoException {
        long beginTime = System.currentTimeMillis();
        StringBuilder urlBuild = new StringBuilder(getResourceUri());
        // For example, biz "b" and uid 42 give the counter path followed by /unread/b/42.
        urlBuild.append("/unread/").append(bizType).append("/").append(uid);
        if (!TextUtils.isEmpty(select)) {
            urlBuild.append("?").append(CmtIrtConstDefine.UrlKeyConst.$SELECT).append("=").append(select);
        }
        String url = VirtualOrgHelper.addVirtualOrg(urlBuild, orgId, virtualOrgId);
        // A DaoException from get propagates before the log line runs, so failed requests are not
        // logged here.
        CmtIrtUnreadCounter counter = get(url, null, CmtIrtUnreadCounter.class);
        CmtIrtSdkLog.writeLog(url, beginTime);
        return counter;
    }
}
