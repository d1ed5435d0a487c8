/*
 * Fetches the push list with one parameterless GET and returns the reply parsed as
 * AppPushResultInfo, after BaseDao.doGet has logged it.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.AppPushResultInfo;
import com.nd.sdp.star.util.URLConstans;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * AppPush Dao类
 */
public class AppPushDao extends BaseDao<AppPushResultInfo>
{
    /**
     * 获取推送列表数据
     * 
     * @return
     * @throws DaoException
     */
    public AppPushResultInfo getAppPushInfo() throws DaoException
    {
        return doGet(URLConstans.APP_PUSH_GETIMAGE, null, AppPushResultInfo.class);
    }
}
