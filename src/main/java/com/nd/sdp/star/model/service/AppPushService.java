/*
 * Fetches push information through the reflectively created AppPushDao, letting DaoException reach
 * the caller.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.AppPushDao;
import com.nd.sdp.star.model.domain.AppPushResultInfo;
import com.nd.smartcan.frame.exception.DaoException;

public class AppPushService extends BaseService<AppPushDao> {
    public AppPushResultInfo getPushInfo() throws DaoException {
        return getDao().getAppPushInfo();
    }
}
