/*
 * Reads fan rankings and reward data: the world, area and account-area ranking pages, the user's
 * own rank and the entries around it, the ranking description, level details, reward lists and
 * claim counts. It also claims weekly and ranking rewards. Most methods build a BaseParam and
 * issue one GET or POST through BaseDao. The reward calls also log under TAG_RANK_DETAIL whether
 * the server returned an object. A DaoException from BaseDao reaches the caller, except on the
 * first attempt in getFansRank, which retries once.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.AwardNumInfo;
import com.nd.sdp.star.model.domain.AwardRequest;
import com.nd.sdp.star.model.domain.BaseResult;
import com.nd.sdp.star.model.domain.FansMonthAward;
import com.nd.sdp.star.model.domain.FansRank;
import com.nd.sdp.star.model.domain.FansRankUser;
import com.nd.sdp.star.model.domain.FansWeeklyAward;
import com.nd.sdp.star.model.domain.RankDesc;
import com.nd.sdp.star.model.domain.RankInfoResult;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.URLConstans;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Fans Dao类
 */
public class FansDao extends BaseDao<FansRankUser> {

	/**
	 * 世界粉丝排行的Dao方法 v07版本
	 * 
	 * @return 返回FansRank对象
	 * @throws DaoException
	 */
	public FansRank getFansRank(int startAt, int itemCnt, int areaCode)
			throws DaoException {
		// The page is chosen by startAt and itemCnt and narrowed by areaCode; getFansRank2 sends
		// the same keys plus userId.
		BaseParam param = new BaseParam();
		param.put("startAt", startAt);
		param.put("itemCnt", itemCnt);
		param.put("areaCode", areaCode);
		FansRank r = null;
		// Any exception on the first attempt is printed and the identical request is sent once
		// more. If the second call fails, its DaoException reaches the caller, so at most two
		// requests go out.
		try {
			r = doGet(URLConstans.SHOW_FANS_RANKING_V07, param, FansRank.class);
		} catch (Exception e) {
			e.printStackTrace();
			// 失败后重试一次
			r = doGet(URLConstans.SHOW_FANS_RANKING_V07, param, FansRank.class);
		}
		return r;
	}

	/**
	 * 账号区域--默认显示用户所在区域的粉丝排行的Dao方法 v07版本
	 * 
	 * @return 返回FansRank对象
	 * @throws DaoException
	 */
	public FansRank getFansRank2(long userId, int startAt, int itemCnt,
								 int areaCode) throws DaoException {
		BaseParam param = new BaseParam();
		param.put("userId", userId);
		param.put("startAt", startAt);
		param.put("itemCnt", itemCnt);
		param.put("areaCode", areaCode);
		return doGet(URLConstans.SHOW_FANS_RANKING_V07_2, param,
				FansRank.class);
	}

	/**
	 * 领取奖励的Dao方法
	 * 
	 * @return 返回FansWeeklyAward对象
	 * @throws DaoException
	 */
	public FansWeeklyAward getWeeklyaward() throws DaoException {
		// This is a POST with neither a body nor query parameters, so the request consists of the
		// endpoint alone.
		return doPost(URLConstans.WEEK_AWARDS_URL_V05, null, null,
				FansWeeklyAward.class);
	}

	/**
	 * 我的粉丝排行的Dao方法
	 * 
	 * @return 返回FansRankUser对象
	 * @throws DaoException
	 */
	public FansRankUser getMyFansRank() throws DaoException {
		return doGet(URLConstans.MYFANS_RANKING_URL_V06, null,
				FansRankUser.class);

	}

	/**
	 * 默认省份粉丝排行的Dao方法 v06
	 * 
	 * @return 返回FansRank对象
	 * @throws DaoException
	 */
	public FansRank getMyFansRankList(int before, int itemCnt)
			throws DaoException {
		// The pair constructor builds before and itemCnt in one step; getMyFansRankListByArea
		// sends the same keys plus areaCode.
		BaseParam param = new BaseParam("before", before, "itemCnt", itemCnt);
		return doGet(URLConstans.MYFANS_DEFAULT_RANKING_URL_V06, param,
				FansRank.class);
	}

	/**
	 * 粉丝区域排行的Dao方法 v07版本
	 * 
	 * @return 返回FansRank对象
	 * @throws DaoException
	 */
	public FansRank getMyFansRankListByArea(int before, int itemCnt, int areaCode)
			throws DaoException {
		BaseParam param = new BaseParam();
		param.put("before", before);
		param.put("itemCnt", itemCnt);
		param.put("areaCode", areaCode);
		return doGet(URLConstans.SHOW_FANS_DISTRICT_V07, param,
				FansRank.class);
	}

	/**
	 * 获得粉丝排行说明状态
	 * 
	 * @return
	 */
	public boolean getFansRankDescStatus() {
		return true;
	}

	/**
	 * 获取粉丝排行说明
	 * 
	 * @return
	 * @throws DaoException
	 */
	public RankDesc getRankDesc() throws DaoException {
		return doGet(URLConstans.RANKING_DESC_V08, null, RankDesc.class);
	}

	/**
	 * 获取粉丝的等级详情页信息 Dao 类
	 * 
	 * @return
	 * @throws DaoException
	 */
	public RankInfoResult getRankInfoResult() throws DaoException {
		// The success line is logged whenever doGet returns, even if the result is null; a thrown
		// DaoException skips it.
		RankInfoResult result = doGet(URLConstans.RANK_INFO_V08, null,
				RankInfoResult.class);
		LogUtils.i("TAG_RANK_DETAIL", "服务端获取等级详情页成功!");
		return result;
	}

	/**
	 * 获取奖励物品列表
	 *
     * @param areaCode
     * @return
     * @throws DaoException
	 */
	public FansMonthAward getFansMonthAward(int areaCode)
			throws DaoException {
		BaseParam baseParam = new BaseParam("areaCode", areaCode);
		// A null result is logged as a failure but is still returned, so callers must check for
		// null themselves.
		FansMonthAward result = doGet(URLConstans.RANKREWARD_V09, baseParam,
				FansMonthAward.class);
		if (null != result) {
			LogUtils.i("TAG_RANK_DETAIL", "服务端获取奖励物品列表成功!");
		} else {
			LogUtils.i("TAG_RANK_DETAIL", "服务端获取奖励物品列表失败!");
		}
		return result;
	}

	/**
	 * 领取奖励
	 * 
	 * @param rewardId
	 * @return
	 * @throws DaoException
	 */
	public BaseResult getFansAward(String rewardId) throws DaoException {
		// The reward id is wrapped in an AwardRequest that becomes the POST body; no query
		// parameters are sent.
		AwardRequest awardRequest = new AwardRequest();
		awardRequest.setRewardId(rewardId);
		BaseResult lRewardResult = doPost(URLConstans.GET_RANKREWARD_V09,
				awardRequest, null, BaseResult.class);
		if (null != lRewardResult) {
			LogUtils.i("TAG_RANK_DETAIL", "服务端领取奖励成功!");
		} else {
			LogUtils.i("TAG_RANK_DETAIL", "服务端领取奖励失败!");
		}
		return lRewardResult;
	}

	/**
	 * 获取领取奖励的数据
	 * 
	 * @param areaCode
	 * @return
	 * @throws DaoException
	 */
	public AwardNumInfo getAwardNumInfo(int areaCode) throws DaoException {
		AwardNumInfo lAwardNumInfo = doGet(URLConstans.AWARD_NUM_V09, null,
				AwardNumInfo.class);
		if (null != lAwardNumInfo) {
			LogUtils.i("TAG_RANK_DETAIL", "服务端获取领取奖励的数据成功!");
		} else {
			LogUtils.i("TAG_RANK_DETAIL", "服务端获取领取奖励的数据失败!");
		}
		return lAwardNumInfo;
	}

	/**
	 * 获取所有可以领取的
	 *
	 * @throws DaoException
	 */
	public AwardNumInfo getAllAwardNumInfo() throws DaoException {
		// Follows the same GET-and-log pattern as getAwardNumInfo, returning an AwardNumInfo that
		// covers every claimable reward.
		AwardNumInfo lAwardNumInfo = doGet(URLConstans.GET_ALL_AWARD_INFO, null,
				AwardNumInfo.class);
		if (null != lAwardNumInfo) {
			LogUtils.i("TAG_RANK_DETAIL", "服务端获取获取所有奖励情况的数据成功!");
		} else {
			LogUtils.i("TAG_RANK_DETAIL", "服务端获取获取所有奖励情况的数据失败!");
		}
		return lAwardNumInfo;
	}
}
