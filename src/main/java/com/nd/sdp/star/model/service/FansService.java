/*
 * Forwards fan rank and award requests to FansDao: paged rank lists by area, the caller's own rank
 * and the list near it, the rank description and its status, and weekly, monthly and count award
 * data, plus an award request by id. Each method returns the DAO result as is.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.FansDao;
import com.nd.sdp.star.model.domain.AwardNumInfo;
import com.nd.sdp.star.model.domain.BaseResult;
import com.nd.sdp.star.model.domain.FansMonthAward;
import com.nd.sdp.star.model.domain.FansRank;
import com.nd.sdp.star.model.domain.FansRankUser;
import com.nd.sdp.star.model.domain.FansWeeklyAward;
import com.nd.sdp.star.model.domain.RankDesc;
import com.nd.sdp.star.model.domain.RankInfoResult;
import com.nd.smartcan.frame.exception.DaoException;

public class FansService extends BaseService<FansDao> {
    /**
     * startAt and itemCnt page the list, and areaCode selects the area.
     */
    public FansRank getFansRankList(int startAt, int itemCnt, int areaCode) throws DaoException {
        return getDao().getFansRank(startAt, itemCnt, areaCode);
    }
    /**
     * Pages like getFansRankList but also sends userId to the DAO.
     */
    public FansRank getFansRankList2(long userId, int startAt, int itemCnt, int areaCode) throws DaoException {
        return getDao().getFansRank2(userId, startAt, itemCnt, areaCode);
    }
    public FansWeeklyAward getWeeklyaward() throws DaoException {
        return getDao().getWeeklyaward();
    }
    public FansRankUser getMyFansRank() throws DaoException {
        return getDao().getMyFansRank();
    }
    public FansRank getMyFansRankList(int before, int itemCnt) throws DaoException {
        return getDao().getMyFansRankList(before, itemCnt);
    }
    public FansRank getMyFansRankListByArea(long personalUid, int before, int itemCnt, int areaCode) throws DaoException {
        return getDao().getMyFansRankListByArea(before, itemCnt, areaCode);
    }
    /**
     * Declares no DaoException, unlike the other methods, so the DAO call here throws no checked
     * exception.
     */
    public boolean getFansRankDescStatus() {
        return getDao().getFansRankDescStatus();
    }
    public RankDesc getRankDesc() throws DaoException {
        return getDao().getRankDesc();
    }
    public RankInfoResult getRankInfoResult() throws DaoException {
        return getDao().getRankInfoResult();
    }
    public FansMonthAward getFansMonthAward(int areaCode) throws DaoException {
        return getDao().getFansMonthAward(areaCode);
    }
    /**
     * Sends rewardId to the DAO and returns its generic BaseResult.
     */
    public BaseResult getFansAward(String rewardId) throws DaoException{
        return getDao().getFansAward(rewardId);
    }
    /**
     * Asks for one area, while getAllAwardNumInfo takes no area.
     */
    public AwardNumInfo getAwardNumInfo(int areaCode) throws DaoException{
        return getDao().getAwardNumInfo(areaCode);
    }
    public AwardNumInfo getAllAwardNumInfo() throws DaoException{
        return getDao().getAllAwardNumInfo();
    }

}
