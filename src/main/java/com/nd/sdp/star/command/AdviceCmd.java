/*
 * Wraps the advice submission, a picture URL plus a view string, in a CmdRequest; nothing is sent
 * until execute runs mExecute, which calls AdviceInfoService from the BaseCmd cache.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.domain.AdviceResult;
import com.nd.sdp.star.model.service.AdviceInfoService;

/**
 * for app advice
 */
public class AdviceCmd extends BaseCmd {

	private static AdviceInfoService getService() {
		return getService(AdviceInfoService.class);
	}

	public static CmdRequest<AdviceResult> doCommitAdvice(final String picture_url, final String view) {
		return new CmdRequest<AdviceResult>() {

			@Override
			public AdviceResult mExecute() throws Exception {
				return this.commitAdvice();
			}
			public AdviceResult commitAdvice() throws Exception {
				return AdviceCmd.getService().doCommitAdvice(picture_url, view);
			}
		};
	}

}
