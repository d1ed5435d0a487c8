/*
 * Base of every request built by the command classes: the final execute may wait briefly for a
 * network connection, then runs mExecute, and rethrows any failure through CmdException.parse.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.R;
import com.nd.sdp.star.exception.CmdException;
import com.nd.sdp.star.exception.ErrorCode;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.view.base.StarApp;
import com.nd.smartcan.frame.command.RequestCommand;

/**
 * Command Request
 */
public abstract class CmdRequest<T> extends RequestCommand<T> {

	@Override
	public final T execute() throws Exception {

		try {
			final T t;
			if (checkNetwork()) {
				final long time = System.currentTimeMillis();
				if (NetworkUtil.isNetworkConnected()) {
					t = mExecute();
				} else {

					// 最多等待500ms网络恢复
					do {
						// Checks every 250 ms for up to 500 ms: elapsed about 0, sleep, about 250,
						// sleep, then at 500 or more it throws APP_NO_NETWORK, which also passes
						// through parse.
						if (System.currentTimeMillis() - time >= 500L) {
							final String msg = StarApp.getInstance().getString(R.string.login_network_unavailable);
							throw new CmdException(msg, null, null, ErrorCode.APP_NO_NETWORK);
						}
						Thread.sleep(250L);
					} while (!NetworkUtil.isNetworkConnected());

					t = mExecute();
				}
			} else {
				t = mExecute();
			}
			return t;
		} catch (Exception e) {
			throw CmdException.parse(e);
		}
	}

	/**
	 * Overriding this to return false skips the network wait.
	 */
	public boolean checkNetwork() {
		return true;
	}

	public abstract T mExecute() throws Exception;

}
