/*
 * Forwards grade queries to GradeDao: the rank page for a user and area, acquisition and upgrade
 * detail for an honor, the rows around a user's position, a user's honors and grade-up info, and a
 * grade-up registration. Three calls return GradeRank and two return GradeUpInfo.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.GradeDao;
import com.nd.sdp.star.model.domain.grade.GradeAcquiredInfo;
import com.nd.sdp.star.model.domain.grade.GradeRank;
import com.nd.sdp.star.model.domain.grade.GradeUpInfo;
import com.nd.sdp.star.model.domain.grade.GradeUpgradeDetail;
import com.nd.smartcan.frame.exception.DaoException;

public class GradeService extends BaseService<GradeDao> {
    public GradeRank getGradeRank(long userId, int startAt, int itemCnt, int areaCode) throws DaoException {
        return getDao().getGradeRank(userId, startAt, itemCnt, areaCode);
    }

    /**
     * honorId is an int here, while GradeHonor and GradeUpInfo hold honor ids as strings.
     */
    public GradeAcquiredInfo getGradeAcquired(long userId, int areaCode, int honorId) throws DaoException {
        return getDao().getGradeAcquired(userId, areaCode, honorId);
    }

    public GradeUpgradeDetail getGradeUpgrade(long userId, int areaCode, int honorId) throws DaoException {
        return getDao().getGradeUpgrade(userId, areaCode, honorId);
    }

    public GradeRank getMyGradeRankListByArea(long userId, int before, int itemCnt, int areaCode) throws DaoException {
        return getDao().getMyGradeRankListByArea(userId, before, itemCnt, areaCode);
    }

    public GradeRank getGradeHonor(long userId) throws DaoException {
        return getDao().getGradeHonor(userId);
    }

    public GradeUpInfo getGradeUpInfo(long userId) throws DaoException {
        return getDao().getGradeUpInfo(userId);
    }

    /**
     * The only method without a userId, so any choice of user happens in the DAO.
     */
    public GradeUpInfo registerGradeUpInfo() throws DaoException {
        return getDao().registerGradeUpInfo();
    }

}
