/*
 * Fetches scene image preload data. The hwRatio string fills the SCENE_V09 URL template, and the
 * GET response is parsed into ImagePreLoadResult and returned as is, with no success check or
 * logging.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.ImagePreLoadInfo;
import com.nd.sdp.star.model.domain.ImagePreLoadResult;
import com.nd.sdp.star.util.URLConstans;
import com.nd.sdp.star.util.URLUtil;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

public class SceneDao extends BaseDao<ImagePreLoadInfo> {

    public ImagePreLoadResult scene(String hwRatio) throws DaoException {
        Object[] urlArray = {hwRatio};
        String url = URLUtil.getCompleteUrl(URLConstans.SCENE_V09, urlArray);
        Map<String, Object> param = new HashMap<String, Object>();
        ImagePreLoadResult result = doGet(url, param, ImagePreLoadResult.class);
        return result;
    }
}
