/*
 * Builds CmdRequest objects for the ranking data and the hall-of-frame fans list. Each factory
 * captures its arguments in an anonymous request. It passes them unchanged to
 * CategoriesRankService only when execute runs mExecute, after CmdRequest's network wait. Changing
 * a parameter means building a new request, since the values are fixed when the factory is called.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.domain.CategoriesAllRank;
import com.nd.sdp.star.model.domain.CategoriesRankListData;
import com.nd.sdp.star.model.domain.CategoriesRankMyPosRoundList;
import com.nd.sdp.star.model.domain.HallOfFrameFansList;
import com.nd.sdp.star.model.service.CategoriesRankService;

/**
 * 排行榜相关接口
 */
public class CategoriesRankCmd extends BaseCmd {
    private static CategoriesRankService getService() {
        return getService(CategoriesRankService.class);
    }

    /**
     * Takes no arguments, so every request built here asks the service for the same data.
     */
    public static CmdRequest<CategoriesAllRank> getAllRankData() {
        return new CmdRequest<CategoriesAllRank>() {
            @Override
            public CategoriesAllRank mExecute() throws Exception {
                return this.fetchAllRankData();
            }

            public CategoriesAllRank fetchAllRankData() throws Exception {
                return CategoriesRankCmd.getService().getAllRankData();
            }
        };
    }

    /**
     * uid is forwarded as is; nothing is checked here.
     */
    public static CmdRequest<CategoriesRankListData> getAllRankDataNation(final long uid) {
        return new CmdRequest<CategoriesRankListData>() {
            @Override
            public CategoriesRankListData mExecute() throws Exception {
                return this.fetchAllRankDataNation();
            }

            public CategoriesRankListData fetchAllRankDataNation() throws Exception {
                return CategoriesRankCmd.getService().getAllRankDataNation(uid);
            }
        };
    }

    /**
     * All six arguments go to the service in the same order with no validation here, so any limits
     * on start, count or timestamp are left to the service.
     */
    public static CmdRequest<CategoriesRankListData> getCategoriesRankList(final String strRankType, final int iRankArea, final String strRankTime, final int iStart, final int iCount, final long lTimeStamp) {
        return new CmdRequest<CategoriesRankListData>() {
            @Override
            public CategoriesRankListData mExecute() throws Exception {
                return this.fetchCategoriesRankList();
            }

            public CategoriesRankListData fetchCategoriesRankList() throws Exception {
                return CategoriesRankCmd.getService().getCategoriesRankList(strRankType, iRankArea, strRankTime, iStart, iCount, lTimeStamp);
            }
        };
    }

    /**
     * Takes an offset instead of a start and no timestamp; the five arguments are forwarded in
     * order.
     */
    public static CmdRequest<CategoriesRankMyPosRoundList> getCategoriesRankMyPosRoundList(final String strRankType, final int iRankArea, final String strRankTime, final int iOffset, final int iCount) {
        return new CmdRequest<CategoriesRankMyPosRoundList>() {
            @Override
            public CategoriesRankMyPosRoundList mExecute() throws Exception {
                return this.fetchCategoriesRankMyPosRoundList();
            }

            public CategoriesRankMyPosRoundList fetchCategoriesRankMyPosRoundList() throws Exception {
                return CategoriesRankCmd.getService().getCategoriesRankMyPosRoundList(strRankType, iRankArea, strRankTime, iOffset, iCount);
            }
        };
    }

    /**
     * iAreaCode is forwarded to the service unchanged.
     */
    public static CmdRequest<HallOfFrameFansList> getHallOfFrameFansList(final int iAreaCode) {
        return new CmdRequest<HallOfFrameFansList>() {
            @Override
            public HallOfFrameFansList mExecute() throws Exception {
                return this.fetchHallOfFrameFansList();
            }

            public HallOfFrameFansList fetchHallOfFrameFansList() throws Exception {
                return CategoriesRankCmd.getService().getHallOfFrameFansList(iAreaCode);
            }
        };
    }
}
