package com.nd.android.lottery.sdk.service;

import com.nd.android.lottery.sdk.bean.JackpotList;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.lottery.sdk.bean.PrizeList;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 奖池与抽奖接口
 */
public interface IJackpotService {

	/**
	 * 取某类型的奖池
	 */
	JackpotList getJackpot(int type) throws DaoException;

	/**
	 * 在某轮奖池中抽一次奖
	 */
	LotteryResult lottery(int turnId) throws DaoException;

	/**
	 * 自选奖品：在中奖记录 sid 的可选奖品中领取 prizeId
	 */
	Prize pickPrize(int turnId, long sid, long cateId, long prizeId) throws DaoException;

	/**
	 * 某轮奖池的奖品，按等级分组
	 */
	PrizeList getPrizeListInJackPot(int turnId) throws DaoException;
}
