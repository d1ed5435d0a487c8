/*
 * Wraps each sign-in (签到) operation of SignService in a CmdRequest factory method. Calling the
 * static method only builds the request; the service call runs later, when the request's mExecute
 * is invoked. Every mExecute fetches the service through getService and returns the service result
 * unchanged, so any exception from the service leaves mExecute as thrown.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.domain.SignPageInfo;
import com.nd.sdp.star.model.domain.SignPastCheckResult;
import com.nd.sdp.star.model.domain.SignPastResult;
import com.nd.sdp.star.model.domain.SignRewardDetailInfo;
import com.nd.sdp.star.model.domain.SignRewardResult;
import com.nd.sdp.star.model.service.SignService;

public class SignCmd extends BaseCmd {

	/**
	 * Looks the service up through BaseCmd's class-keyed getService. It is called inside each
	 * mExecute, so the lookup happens on every execution rather than when the request is built.
	 */
	private static SignService getService() {
		return getService(SignService.class);
	}

	/**
	 * 获取签到页信息
	 * 
	 * @return
	 */
	public static CmdRequest<SignPageInfo> getSignPageInfo() {
		return new CmdRequest<SignPageInfo>() {
			@Override
			public SignPageInfo mExecute() throws Exception {
				return getService().getSignPageInfo();
			}
		};
	}
	/**
	 * 签到
	 * 
	 * @return
	 */
	public static CmdRequest<SignPageInfo> sendSignRequest() {
		return new CmdRequest<SignPageInfo>() {
			@Override
			public SignPageInfo mExecute() throws Exception {
				return getService().sendSignRequest();
			}
		};
	}
	/**
	 * 获取签到奖励信息
	 * 
	 * @param rewardId
	 * @return
	 */
	public static CmdRequest<SignRewardDetailInfo> getSignRewardDetailInfo(final int rewardId) {
		// rewardId is captured as a final int, so the request keeps the value passed when it was
		// built, even if it is executed later.
		return new CmdRequest<SignRewardDetailInfo>() {
			@Override
			public SignRewardDetailInfo mExecute() throws Exception {
				return getService().getSignRewardDetailInfo(rewardId);
			}
		};
	}
	/**
	 * 领取奖励，得到结果描述
	 * @param rewardId
	 * @return
	 */
	public static CmdRequest<SignRewardResult> sendSignRewardRequest(final int rewardId) {
		return new CmdRequest<SignRewardResult>() {
			@Override
			public SignRewardResult mExecute() throws Exception {
				return getService().sendSignRewardRequest(rewardId);
			}
		};
	}

	/**
	 * 获取签到日历
	 * @param month
	 * @return
	 */
	public static CmdRequest<SignPageInfo> getSignHistory(final String month) {
		// month is passed to the service as given and is not checked here, so its expected form is
		// set by SignService.
		return new CmdRequest<SignPageInfo>() {
			@Override
			public SignPageInfo mExecute() throws Exception {
				return getService().getSignHistory(month);
			}
		};
	}

	/**
	 * 是否有补签权限
	 * @return
	 */
	public static CmdRequest<SignPastCheckResult> isAuthorityRepairSign() {
		return new CmdRequest<SignPastCheckResult>() {
			@Override
			public SignPastCheckResult mExecute() throws Exception {
				return getService().isAuthorityRepairSign();
			}
		};
	}

	/**
	 * 签到日历补签
	 * @return
	 */
	public static CmdRequest<SignPastResult> doRepairSign(final String date) {
		return new CmdRequest<SignPastResult>() {
			@Override
			public SignPastResult mExecute() throws Exception {
				return getService().doRepairSign(date);
			}
		};
	}
}
