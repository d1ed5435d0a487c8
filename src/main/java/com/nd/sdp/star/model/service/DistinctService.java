/*
 * Looks up address district lists through DistrictInfoDao at three depths: provinces, the cities
 * under a province code, and the counties under a province and city code. It also offers a lookup
 * by a single code and a change check.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.DistrictInfoDao;
import com.nd.sdp.star.model.domain.DistinctChangeCheckResult;
import com.nd.sdp.star.model.domain.DistrictList;
import com.nd.smartcan.frame.exception.DaoException;

public class DistinctService extends BaseService<DistrictInfoDao> {
    public DistrictList getAddressProvince() throws DaoException {
        return getDao().getAddressProvince();
    }

    /**
     * Returns the same type as getAddressProvince; any filtering is done in the DAO.
     */
    public DistrictList getFilterAddressProvince() throws DaoException {
        return getDao().getFilterAddressProvince();
    }

    public DistrictList getAddressCity(int pCode) throws DaoException {
        return getDao().getAddressCity(pCode);
    }

    /**
     * Needs both codes, so a county lookup comes after the province and the city are known.
     */
    public DistrictList getAddressCounty(int pCode, int cCode) throws DaoException {
        return getDao().getAddressCounty(pCode, cCode);
    }

    public DistrictList getAddressInfoByCode(int code) throws DaoException {
        return getDao().getAddressInfoByCode(code);
    }

    public DistinctChangeCheckResult distinctChangeCheck() throws DaoException {
        return getDao().distinctChangeCheck();
    }
}
