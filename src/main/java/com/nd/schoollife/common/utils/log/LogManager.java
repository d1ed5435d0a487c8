/*
 * Provides one shared ILog implementation, created lazily. Each of the four level methods passes
 * its tag and message to the static log method with a one-letter level code: "e", "i", "d" or "w".
 */
package com.nd.schoollife.common.utils.log;

import com.nd.smartcan.core.restful.ILog;

public class LogManager implements ILog {

	private static LogManager manager = null;
	private LogManager() {

	}
	/**
	 * Synchronized, so two threads making the first call at the same time still get a single
	 * instance.
	 */
	public synchronized static LogManager getInstance() {
		if(manager == null) {
			manager = new LogManager();
		}
		return manager;
	}
	@Override
	public void e(String tag, String msg) {
		log("e", tag, msg);

	}

	@Override
	public void i(String tag, String msg) {
		log("i", tag, msg);

	}

	@Override
	public void d(String tag, String msg) {

		log("d", tag, msg);
	}

	@Override
	public void w(String tag, String msg) {
		log("w", tag, msg);
	}

	public static void log(String logType, String Tag, String message){
		StringBuffer buffer = new StringBuffer();
		buffer.append("LEVEL:")
				.append(logType)
		.append(" Message: ")
		.append(message)
		.append("\r\n");

	}

}
