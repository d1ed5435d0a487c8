/*
 * Reads the category rankings: the overall board, a user's national standing, a paged list for one
 * rank type, area and period, the entries around the user's own position, and the hall-of-fame
 * fans of an area. Each method fills a BaseParam with its query values. It then issues one GET
 * through BaseDao.doGet, which logs the parsed reply.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.CategoriesAllRank;
import com.nd.sdp.star.model.domain.CategoriesRankListData;
import com.nd.sdp.star.model.domain.CategoriesRankMyPosRoundList;
import com.nd.sdp.star.model.domain.HallOfFrameFansList;
import com.nd.sdp.star.util.URLConstans;
import com.nd.smartcan.frame.exception.DaoException;

public class CategoriesRankDao extends BaseDao<CategoriesRankListData> {
    public CategoriesAllRank getAllRankData()  throws DaoException{
        return doGet(URLConstans.GET_CATEGORIES_ALL_RANK, null, CategoriesAllRank.class);
    }

    public CategoriesRankListData getAllRankDataNation(long uid)  throws DaoException{
        BaseParam param = new BaseParam("uid" ,uid);
        return doGet(URLConstans.GET_CATEGORIES_ALL_RANK_NATION, param, CategoriesRankListData.class);
    }

    public CategoriesRankListData getCategoriesRankList(String rank_type, int rank_area, String rank_time, int start ,
            long total , long time)  throws DaoException{
        // The constructor takes the first pair and the rest are added with put. The map ends with
        // six query keys: rank_type, rank_area, rank_time, start, total and time.
        BaseParam param = new BaseParam("rank_type" ,rank_type);
        param.put("rank_area" , rank_area);
        param.put("rank_time" , rank_time);
        param.put("start" , start);
        param.put("total" , total);
        param.put("time" , time);
        return doGet(URLConstans.GET_CATEGORIES_RANK_LIST, param, CategoriesRankListData.class);
    }

    public CategoriesRankMyPosRoundList getCategoriesRankMyPosRoundList(String rank_type, int rank_area, String rank_time ,
            int offset , long total)  throws DaoException{
        BaseParam param = new BaseParam("rank_type" ,rank_type);
        param.put("rank_area" , rank_area);
        param.put("rank_time" , rank_time);
        // Unlike getCategoriesRankList, this query is positioned by offset rather than start and
        // sends no time value.
        param.put("offset" , offset);
        param.put("total" , total);
        return doGet(URLConstans.GET_CATEGORIES_MY_POS_ROUND_RANK_LIST, param, CategoriesRankMyPosRoundList.class);
    }

    public HallOfFrameFansList getHallOfFrameFansList(int area_code)  throws DaoException{
        BaseParam param = new BaseParam("area_code" ,area_code);
        return doGet(URLConstans.GET_HALL_OF_FRAME_FANS_LIST, param, HallOfFrameFansList.class);
    }
}
