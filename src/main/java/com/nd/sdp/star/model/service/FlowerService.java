/*
 * Forwards flower rank queries and flower transfers to FlowerDao. The read methods pass only their
 * own arguments, while sendFlower and addFlower also put the id returned by UCService.getUserId()
 * first in the DAO call.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.FlowerDao;
import com.nd.sdp.star.model.domain.AddFlowerResult;
import com.nd.sdp.star.model.domain.FlowerRank;
import com.nd.sdp.star.model.domain.FlowerRankUser;
import com.nd.sdp.star.model.domain.SendFlowerResult;
import com.nd.sdp.star.model.domain.UserFlowerInfo;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.smartcan.frame.exception.DaoException;

public class FlowerService extends BaseService<FlowerDao> {
    /**
     * startAt and itemCnt page the list; listDateType passes to the DAO without a check here.
     */
    public FlowerRank getFlowerRank(int startAt, int itemCnt, int listDateType) throws DaoException {
        return getDao().getFlowerRankList(startAt, itemCnt, listDateType);
    }

    public FlowerRankUser getMyFlowerRank() throws DaoException {
        return getDao().getMyFlowerRank();
    }

    public FlowerRank getMyFlowerRankList(int before, int back, int dataType) throws DaoException {
        return getDao().getMyFlowerRankList(before, back, dataType);
    }

    /**
     * The no-argument overload names no user, while getUserFlowerInfo(tuid) passes one to the DAO.
     */
    public UserFlowerInfo getUserFlowerInfo() throws  DaoException{
        return getDao().getUserFlowerInfo();
    }

    public UserFlowerInfo getUserFlowerInfo(long tuid) throws  DaoException{
        return getDao().getUserFlowerInfo(tuid);
    }

    /**
     * Passes no target id, while sendFlower(tuid, amount) adds one between the caller id and the
     * amount.
     */
    public SendFlowerResult sendFlower(int amount) throws DaoException{
        return getDao().sendFlower(UCService.getUserId(), amount);
    }

    public SendFlowerResult sendFlower(long tuid, int amount) throws DaoException{
        return getDao().sendFlower(UCService.getUserId(), tuid, amount);
    }

    public AddFlowerResult addFlower(int flower) throws DaoException{
        return getDao().addFlower(UCService.getUserId(), flower);
    }
}
