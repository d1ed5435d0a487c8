/*
 * Wraps FansService.getRankInfoResult in a deferred CmdRequest. The service is looked up and
 * called only when mExecute runs, and its result or exception goes straight back to the caller.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.domain.RankInfoResult;
import com.nd.sdp.star.model.service.FansService;

/**
 * 风云榜见面详情
 */
public class RankDetailCmd extends BaseCmd {
	// 通过CmdRequest方式获取IService的时候,尽量使用getService(IService)的方式
	private static FansService getService(){
		return getService(FansService.class);
	}

	public static CmdRequest<RankInfoResult> getRankDetailInfo() {
		return new CmdRequest<RankInfoResult>() {
			@Override
			public RankInfoResult mExecute() throws Exception {
				return fetchRankDetailInfo();

			}

			public RankInfoResult fetchRankDetailInfo() throws Exception {
				return getService().getRankInfoResult();
			}
		};
	}
}
