/*
 * Wraps the star-grade endpoints. Each method packs its arguments into a BaseParam under fixed key
 * names, then hands it to the inherited doGet or doPost together with a URLConstans endpoint and
 * the expected result class, and returns what that call parses. No state is kept between calls, so
 * the methods can run in any order, and a DaoException from the request passes straight to the
 * caller.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.grade.GradeAcquiredInfo;
import com.nd.sdp.star.model.domain.grade.GradeRank;
import com.nd.sdp.star.model.domain.grade.GradeUpInfo;
import com.nd.sdp.star.model.domain.grade.GradeUpgradeDetail;
import com.nd.sdp.star.util.URLConstans;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 星级Dao接口
 */
public class GradeDao extends BaseDao<GradeRank>
{
    /**
     * 获取星榜列表
     * @param userId
     *            我的用户ID
     * @param startAt
     *            从第几条数据开始
     * @param itemCnt
     *            显示几条数据
     * @param areaCode
     *            区域码
     */
    public GradeRank getGradeRank(long userId, int startAt, int itemCnt, int areaCode) throws DaoException
    {
    	// The key names are the parameter names the endpoint receives, so renaming one changes the
    	// request; with startAt 20 and itemCnt 10 the call asks for ten rows starting at row 20.
    	BaseParam param = new BaseParam();
        
        param.put("userId", userId);
        param.put("startAt", startAt);
        param.put("itemCnt", itemCnt);
        param.put("areaCode", areaCode);
       
        return doGet(URLConstans.GRADE_FANS_LIST, param, GradeRank.class);
    }
    
    /**
     * 获取我已经获得的星级信息接口
     */
    public GradeAcquiredInfo getGradeAcquired(long userId, int areaCode, int honorId) throws DaoException
    {
    	BaseParam param = new BaseParam();
        
        param.put("userId", userId);
        param.put("areaCode", areaCode);
        param.put("honorId", honorId);
       
        return doGet(URLConstans.GRADE_ACQUIRED_INFO, param, GradeAcquiredInfo.class);
    }
    
    /**
     * 获取升级功能说明接口
     */
    public GradeUpgradeDetail getGradeUpgrade(long userId, int areaCode, int honorId) throws DaoException
    {
    	BaseParam param = new BaseParam();
        
        param.put("userId", userId);
        param.put("areaCode", areaCode);
        param.put("honorId", honorId);
       
        return doGet(URLConstans.GRADE_UPGRADE_DETAIL, param, GradeUpgradeDetail.class);
    }
    
    /**
     * 获取当前用户在指定区域的星榜列表
     */
    public GradeRank getMyGradeRankListByArea(long userId, int before, int itemCnt, int areaCode) throws DaoException
    {
    	BaseParam param = new BaseParam();
        
        param.put("userId", userId);
        // The paging key here is before, not startAt as in getGradeRank, although both responses
        // parse into GradeRank.
        param.put("before", before);
        param.put("itemCnt", itemCnt);
        param.put("areaCode",areaCode);
       
        return doGet(URLConstans.GRADE_MY_RANKING, param, GradeRank.class);
    }
    
    /**
     * 获取当前用户已获得的总荣誉等级
     */
    public GradeRank getGradeHonor(long userId) throws DaoException
    {
    	BaseParam param = new BaseParam();
        
        param.put("userId", userId);
       
        return doGet(URLConstans.GRADE_HONOR_STEP, param, GradeRank.class);
    }
    
    /**
     * 获取当前用户是否报名参与升级
     */
    public GradeUpInfo getGradeUpInfo(long userId) throws DaoException
    {
    	BaseParam param = new BaseParam();
        
        param.put("userId", userId);
       
        return doGet(URLConstans.GRADE_UP_INFO, param, GradeUpInfo.class);
    }
    
    /**
     * 报名参加升级活动
     */
    public GradeUpInfo registerGradeUpInfo() throws DaoException
    {
    	  
    	BaseParam param = new BaseParam();
        
       
        // Posts with a null body and an empty BaseParam, so unlike the other methods this request
        // carries no userId at all.
        return doPost(URLConstans.GRADE_REGISTER_INFO,  null, param, GradeUpInfo.class);
    }

}
