/*
 * Returns the wallpaper list from the DAO supplied by BaseService; no user id is passed, and
 * DaoException propagates to the caller.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.MyWallPaperDao;
import com.nd.sdp.star.model.domain.MyWallPaperList;
import com.nd.smartcan.frame.exception.DaoException;

public class MyWallPaperService extends BaseService<MyWallPaperDao>{

    public MyWallPaperList getMyWallPaperList() throws DaoException{
        return getDao().getMyWallPaperList();
    }

}
