/*
 * Social award claims, votes, FAQ lookups and praise actions, delegated to the DAO supplied by
 * BaseService. Claims and votes follow one sequence: record a handle-log entry keyed by the serial
 * number and a type of "award" or "vote", then call the server. The entry is marked updated only
 * on a successful result. On DaoException, a delayed background retry is started before the
 * exception is rethrown.
 */
package com.nd.sdp.star.model.service;

import android.util.Log;

import com.nd.sdp.star.model.dao.SocialDao;
import com.nd.sdp.star.model.domain.AwardInfo;
import com.nd.sdp.star.model.domain.FaqInfo;
import com.nd.sdp.star.model.domain.FaqInfoResult;
import com.nd.sdp.star.model.domain.SocialPraiseInfo;
import com.nd.sdp.star.model.domain.VoteInfo;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.smartcan.frame.exception.DaoException;

public class SocialService extends BaseService<SocialDao>{
	
	private static final String TAG = "SocialService";
	
	/**
	 * A null or unsuccessful awardInfo is returned as is and leaves the log entry un-updated.
	 */
	public AwardInfo obainAward(Long oldLog) throws DaoException{
		Log.d(TAG,"开始进去领取奖品，流水号："+oldLog);
		getDao().storyHandleLog(String.valueOf(oldLog),"award","领取social奖品");
		AwardInfo awardInfo;
		try{
			awardInfo = getDao().obainAward(UCService.getUserId(), oldLog);
		}catch(DaoException e){
			doAgainObtainVote30mins("award");
			throw e;
		}
		if( awardInfo != null && awardInfo.isSuccess() ) {
			getDao().updateHandleLog(String.valueOf(oldLog),"award","领取social奖品");
		}
		return awardInfo;
	}
	
	public VoteInfo obainVote(String oldLog) throws DaoException{
		Log.d(TAG,"开始进去评选，流水号："+oldLog);
		getDao().storyHandleLog(oldLog,"vote","评选");
		VoteInfo voteInfo;
		try{
			voteInfo = getDao().obainVote(UCService.getUserId(), oldLog);
		}catch(DaoException e){
			doAgainObtainVote30mins("vote");
			throw e;
		}
		if( voteInfo != null && voteInfo.isSuccess() ) {
			getDao().updateHandleLog(oldLog,"vote","评选");
		}
		return voteInfo;
	}
	
	/**
	 * Runs on a new unpooled thread that sleeps 120000 ms (2*60*1000), then asks the DAO to redo
	 * failed obtains of the given type. An interrupt only cuts the wait short and the retry still
	 * runs; any DaoException is just printed.
	 */
	public void doAgainObtainVote30mins(final String type){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					try {
						Thread.currentThread().sleep(2*60*1000);  //延时执行    2min 后执行
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					getDao().doAgainFailObtain(type);
				}catch (DaoException e){
					e.printStackTrace();
				}
		}}).start();
	}

	public FaqInfoResult getFaqInfo(FaqInfo faqInfo) throws DaoException {
		return getDao().getFaqInfo(UCService.getUserId(), faqInfo);
	}

	public SocialPraiseInfo doPraiseOk(long about_uid, String type, Long praise_uid) throws DaoException{
		return getDao().doPraiseOk(about_uid, type, praise_uid);
	}

	public SocialPraiseInfo doPraiseCancel(long about_uid, String type, Long praise_uid) throws DaoException{
		return getDao().doPraiseCancel(about_uid, type, praise_uid);
	}
}
