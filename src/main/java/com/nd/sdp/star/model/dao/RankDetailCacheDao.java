/*
 * Provides cached rank detail data. getDefaultDetailDefine points the cache at the rank info API
 * with an expiry value of 172800, and bindParam supplies the uid, so setUid must be called before
 * the data layer binds its parameters.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.RankInfoResult;
import com.nd.sdp.star.util.URLConstans;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

public class RankDetailCacheDao extends CacheDao<RankInfoResult> {

    private String uid;

    public RankDetailCacheDao() {
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine().withApi(URLConstans.RANK_INFO_V08_CACHE)
                .withExpire(172800);
    }

    @Override
    public void bindParam(IDataLayer dl) {
        dl.bindParam("uid", uid);
    }

    @Override
    protected String getResourceUri() {
        return null;
    }
}
