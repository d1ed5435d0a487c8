/*
 * Implements IJackpotService as four REST calls, each through a new LotteryRestDao. Each method
 * fills a param map whose keys match the ${…} placeholders in its path template and lets the DAO
 * build the request against the configured environment URL. The pick call also sends a body map.
 */
package com.nd.android.lottery.sdk.service.impl;

import com.nd.android.lottery.sdk.bean.JackpotList;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.lottery.sdk.bean.PrizeList;
import com.nd.android.lottery.sdk.service.IJackpotService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * 奖池与抽奖接口实现
 */
public class JackpotServiceImpl implements IJackpotService {

	@Override
	public JackpotList getJackpot(int type) throws DaoException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", type);
		return new LotteryRestDao().doGet("/c/jackpots?type=${type}", param, JackpotList.class);
	}

	@Override
	public LotteryResult lottery(int turnId) throws DaoException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("turnid", turnId);
		// The POST body is an empty map; the turn id is supplied only through param, under the
		// placeholder name turnid.
		return new LotteryRestDao().doPost("/c/jackpots/${turnid}/actions/lottery", new HashMap<String, Object>(),
				param, LotteryResult.class);
	}

	@Override
	public Prize pickPrize(int turnId, long sid, long cateId, long prizeId) throws DaoException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sid", sid);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("turn_id", turnId);
		body.put("cate_id", cateId);
		body.put("prize_id", prizeId);
		// sid goes through param to fill the path, while the turn, category and prize ids go in
		// the body under snake_case keys.
		return new LotteryRestDao().doPut("/c/plogs/${sid}/prize", body, param, Prize.class);
	}

	@Override
	public PrizeList getPrizeListInJackPot(int turnId) throws DaoException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("turnid", turnId);
		return new LotteryRestDao().doGet("/c/jackpots/${turnid}/prizes", param, PrizeList.class);
	}
}
