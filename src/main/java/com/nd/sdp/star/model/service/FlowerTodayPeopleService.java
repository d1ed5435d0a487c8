/*
 * Fetches FlowerTodayPeopleInfo with one call to FlowerTodayPeopleDao, letting DaoException reach
 * the caller.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.FlowerTodayPeopleDao;
import com.nd.sdp.star.model.domain.FlowerTodayPeopleInfo;
import com.nd.smartcan.frame.exception.DaoException;

public class FlowerTodayPeopleService extends BaseService<FlowerTodayPeopleDao> {
    public FlowerTodayPeopleInfo getFlowerTodayPeopleInfo() throws DaoException {
        return getDao().getFlowerTodayPeopleInfo();
    }
}
