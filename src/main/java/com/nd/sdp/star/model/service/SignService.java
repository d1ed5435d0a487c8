/*
 * Daily sign-in operations: reading the sign page and reward details, signing in, claiming
 * rewards, browsing monthly history and repairing missed days. All calls go straight to the DAO
 * supplied by BaseService. Only doRepairSign passes the user id from UCService; the rest pass just
 * their own arguments.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.SignDao;
import com.nd.sdp.star.model.domain.SignPageInfo;
import com.nd.sdp.star.model.domain.SignPastCheckResult;
import com.nd.sdp.star.model.domain.SignPastResult;
import com.nd.sdp.star.model.domain.SignRewardDetailInfo;
import com.nd.sdp.star.model.domain.SignRewardResult;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.smartcan.frame.exception.DaoException;

public class SignService extends BaseService<SignDao>{

	public SignPageInfo getSignPageInfo() throws DaoException{
        return getDao().getSignPageInfo();
	}
	
	public SignRewardDetailInfo getSignRewardDetailInfo(int num) throws DaoException{
        return getDao().getSignRewardDetailInfo(num);
	}
	
	public SignPageInfo sendSignRequest() throws DaoException{
        return getDao().sendSignRequest();
	}
	
	public SignRewardResult sendSignRewardRequest(int num) throws DaoException{
        return getDao().sendSignRewardRequest(num);
	}

	/**
	 * month is forwarded as an unparsed string, and its format is left to the DAO.
	 */
	public SignPageInfo getSignHistory(String month) throws DaoException{
		return getDao().getSignHistory(month);
	}
	public SignPastCheckResult isAuthorityRepairSign() throws DaoException{
		return getDao().isAuthorityRepairSign();
	}

	public SignPastResult doRepairSign(String date) throws DaoException{
		return getDao().doRepairSign(UCService.getUserId(), date);
	}
}
