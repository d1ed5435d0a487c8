/*
 * Declares the lottery record lookups: by prize rank or by user, both paged by start and count,
 * plus the marquee records and the recent records, which come back grouped as a list.
 */
package com.nd.android.lottery.sdk.service;

import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroupList;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 中奖记录接口
 */
public interface ILotteryService {

	LotteryRecordGroup getLotteryRecordByRank(int start, int count, int rank) throws DaoException;

	LotteryRecordGroup getLotteryRecordInMarquee() throws DaoException;

	LotteryRecordGroup getLotteryRecordByUser(int start, int count, long uid, int type) throws DaoException;

	LotteryRecordGroupList getRecentLotteryRecord() throws DaoException;
}
