/*
 * Reads a user's ware list page and honor count by filling URL templates and returning the parsed
 * GET response unchanged.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.HonorCountInfo;
import com.nd.sdp.star.model.domain.WareInfo;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.URLConstans;
import com.nd.sdp.star.util.URLUtil;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

public class WareDao extends BaseDao<WareInfo> {
    public WareInfo getWareInfo(String uid, int type, int pageNumber, int pageSize) throws DaoException {
        // An empty uid stands for the current user, e.g. "" becomes the UCService user id, and uid
        // must not be null because equals is called on it. type, pageNumber and pageSize follow in
        // that order.
        Object[] urlArray = {uid.equals("") ? String.valueOf(UCService.getUserId()) : uid, type, pageNumber, pageSize};
        String url = URLUtil.getCompleteUrl(URLConstans.WARE_LIST, urlArray);
        Map<String, Object> param = new HashMap<String, Object>();
        return doGet(url, param, WareInfo.class);
    }

    public HonorCountInfo getHonorCount(long userId) throws DaoException {
        Object[] urlArray = {userId};
        String url = URLUtil.getCompleteUrl(URLConstans.MY_HONOR_COUNT, urlArray);
        Map<String, Object> param = new HashMap<String, Object>();
        return doGet(url, param, HonorCountInfo.class);
    }

}
