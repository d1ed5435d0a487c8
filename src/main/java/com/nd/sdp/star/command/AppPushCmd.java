/*
 * Wraps fetching the push info in a CmdRequest that calls AppPushService from the BaseCmd cache
 * when executed.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.domain.AppPushResultInfo;
import com.nd.sdp.star.model.service.AppPushService;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * for app AppPushInfo
 */
public class AppPushCmd extends BaseCmd{

	private static AppPushService getAppPushService() {
		return getService(AppPushService.class);
	}

	/**
	 * Unlike the static factories in the other command classes, this is an instance method, so
	 * callers need an AppPushCmd object.
	 */
	public CmdRequest<AppPushResultInfo> getPushInfo() throws DaoException {
		return new CmdRequest<AppPushResultInfo>() {

			@Override
			public AppPushResultInfo mExecute() throws Exception {
				return this.fetchPushInfo();
			}
			public AppPushResultInfo fetchPushInfo() throws Exception {
				return AppPushCmd.getAppPushService().getPushInfo();
			}
		};
	}
}
