/*
 * Implements ILotteryService as GET calls through a fresh LotteryRestDao. The rank and user
 * lookups fill a param map under names that match their path placeholders, while the marquee and
 * recent lookups pass null because their paths have no placeholders.
 */
package com.nd.android.lottery.sdk.service.impl;

import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroupList;
import com.nd.android.lottery.sdk.service.ILotteryService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * 中奖记录接口实现
 */
public class LotteryServiceImpl implements ILotteryService {

	@Override
	public LotteryRecordGroup getLotteryRecordByRank(int start, int count, int rank) throws DaoException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("rank", rank);
		// start and count are sent as offset and limit; for example, start 20 with count 10 puts
		// 20 under offset and 10 under limit.
		param.put("offset", start);
		param.put("limit", count);
		return new LotteryRestDao().doGet("/c/plogs?rank=${rank}&$offset=${offset}&$limit=${limit}", param,
				LotteryRecordGroup.class);
	}

	@Override
	public LotteryRecordGroup getLotteryRecordInMarquee() throws DaoException {
		return new LotteryRestDao().doGet("/c/plogs/marquee", null, LotteryRecordGroup.class);
	}

	@Override
	public LotteryRecordGroup getLotteryRecordByUser(int start, int count, long uid, int type) throws DaoException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("uid", uid);
		param.put("type", type);
		param.put("offset", start);
		param.put("limit", count);
		return new LotteryRestDao().doGet("/c/plogs?uid=${uid}&type=${type}&$offset=${offset}&$limit=${limit}",
				param, LotteryRecordGroup.class);
	}

	@Override
	public LotteryRecordGroupList getRecentLotteryRecord() throws DaoException {
		// Only this lookup returns a LotteryRecordGroupList; the others each return a single
		// LotteryRecordGroup.
		return new LotteryRestDao().doGet("/c/plogs/recent", null, LotteryRecordGroupList.class);
	}
}
