/*
 * Looks up districts for address pickers: the full and filtered province lists, the cities of a
 * province, the counties of a city, a district by its code, and whether the user may change their
 * area. Lookups narrow level by level, so a county query needs both the province code and the city
 * code from earlier calls. Every method returns a DistrictList except the permission check.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.DistinctChangeCheckResult;
import com.nd.sdp.star.model.domain.DistrictList;
import com.nd.sdp.star.util.URLConstans;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * DistrictInfoDao类
 */
public class DistrictInfoDao extends BaseDao<DistrictList> {
    /**
     * 获取省份的Dao方法 v08版本
     *
     * @return 返回此DistrictList省份列表
     */
    public DistrictList getAddressProvince() throws DaoException {
        return doGet(URLConstans.ADDRESS_PROVINCE_V08, null, DistrictList.class);

    }

    /**
     * 获取过滤后省份的Dao方法 v08版本
     *
     * @return 返回此DistrictList省份列表
     */
    public DistrictList getFilterAddressProvince() throws DaoException {
        return doGet(URLConstans.ADDRESS_PROVINCE_FILTER_V08, null, DistrictList.class);
    }

    /**
     * 获取城市的Dao方法 v08版本
     *
     * @return
     * @throws DaoException
     */
    public DistrictList getAddressCity(int pCode) throws DaoException {
        BaseParam param = new BaseParam();
        param.put("pCode", pCode);
        return doGet(URLConstans.ADDRESS_CITY_V08, param, DistrictList.class);

    }

    /**
     * 获取区县的Dao方法 v09版本
     *
     * @return
     * @throws DaoException
     */
    public DistrictList getAddressCounty(int pCode, int cCode) throws DaoException {
        BaseParam param = new BaseParam();
        param.put("pCode", pCode);
        param.put("cCode", cCode);
        // Both codes are sent together under pCode and cCode; getAddressCity sends only pCode.
        return doGet(URLConstans.ADDRESS_COUNTY_V09, param, DistrictList.class);

    }

    /**
     * 根据地区码获取地区信息的Dao方法 v08版本
     *
     * @return
     * @throws DaoException
     */
    public DistrictList getAddressInfoByCode(int code) throws DaoException {
        BaseParam param = new BaseParam();
        param.put("code", code);
        return doGet(URLConstans.GET_ADDRESS_BY_CODE_V08, param, DistrictList.class);

    }
    /**
     * 检测修改区域权限
     *  <p>  版本:v09
     * @return DistinctChangeCheckResult 检测修改区域权限信息返回结果对象
     */
    public DistinctChangeCheckResult distinctChangeCheck() throws DaoException
    {
        // The URL is a literal template rather than a URLConstans entry. Its ${_url}, ${_orgName}
        // and ${_userId} names match the BaseParam URL, ORG_NAME and USER_ID constants, and no
        // per-call parameters are sent.
        return doGet("${_url}/v09/area/check_modifyarea_authority/${_orgName}/${_userId}", null,
                DistinctChangeCheckResult.class);

    }
}
