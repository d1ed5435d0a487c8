package uk.co.senab.photoview.b;

import android.util.Log;

/**
 * Forwards each call to android.util.Log and returns its result unchanged.
 */
public class c implements b {

	@Override
	public int a(String tag, String msg) {
		return Log.d(tag, msg);
	}

	@Override
	public int b(String tag, String msg) {
		return Log.i(tag, msg);
	}

}
