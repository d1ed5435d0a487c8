/*
 * Fetches the wallpaper list with one GET and decodes the reply into MyWallPaperList.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.MyWallPaperList;
import com.nd.sdp.star.util.URLConstans;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 我的壁纸列表
 *
 */
public class MyWallPaperDao extends BaseDao<MyWallPaperList> {
    public MyWallPaperList getMyWallPaperList() throws DaoException {
        // Uses the URL constant directly, without URLUtil.getCompleteUrl, and passes no query map.
        MyWallPaperList list = doGet(URLConstans.GET_MY_WALL_PAPER_LIST, null, MyWallPaperList.class);
        return list;
    }
}
