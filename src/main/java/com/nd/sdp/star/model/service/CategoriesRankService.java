/*
 * Forwards rank queries to CategoriesRankDao: the full rank summary, the national list for one
 * uid, a paged list for a rank type, area and time, the rows around the caller's position, and a
 * fans list for an area code. No argument is checked or changed here.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.CategoriesRankDao;
import com.nd.sdp.star.model.domain.CategoriesAllRank;
import com.nd.sdp.star.model.domain.CategoriesRankListData;
import com.nd.sdp.star.model.domain.CategoriesRankMyPosRoundList;
import com.nd.sdp.star.model.domain.HallOfFrameFansList;
import com.nd.smartcan.frame.exception.DaoException;

public class CategoriesRankService extends BaseService<CategoriesRankDao> {

    public CategoriesAllRank getAllRankData() throws DaoException {
        return getDao().getAllRankData();
    }

    public CategoriesRankListData getAllRankDataNation(long uid) throws DaoException {
        return getDao().getAllRankDataNation(uid);
    }

    /**
     * iStart, iCount and lTimeStamp go to the DAO unchanged, so paging rules and the timestamp's
     * meaning are set there.
     */
    public CategoriesRankListData getCategoriesRankList(String strRankType, int iRankArea, String strRankTime,
                                                        int iStart, int iCount, long lTimeStamp) throws DaoException{
        return getDao().getCategoriesRankList(strRankType, iRankArea, strRankTime, iStart, iCount, lTimeStamp);
    }

    /**
     * Takes an offset where getCategoriesRankList takes a start index.
     */
    public CategoriesRankMyPosRoundList getCategoriesRankMyPosRoundList(String strRankType, int iRankArea,
                                                        String strRankTime, int iOffset, int iCount) throws DaoException {
        return getDao().getCategoriesRankMyPosRoundList(strRankType, iRankArea, strRankTime, iOffset, iCount);
    }

    public HallOfFrameFansList getHallOfFrameFansList(int iAreaCode) throws DaoException {
        return getDao().getHallOfFrameFansList(iAreaCode);
    }
}
