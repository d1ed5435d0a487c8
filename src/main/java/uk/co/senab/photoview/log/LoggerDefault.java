/*
 * Logger implementation that sends debug and info lines straight to the platform log under the
 * caller's tag.
 */
package uk.co.senab.photoview.log;

import android.util.Log;

/**
 * Forwards each call to android.util.Log and returns its result unchanged.
 */
public class LoggerDefault implements Logger {

	@Override
	public int d(String tag, String msg) {
		return Log.d(tag, msg);
	}

	@Override
	public int i(String tag, String msg) {
		return Log.i(tag, msg);
	}

}
