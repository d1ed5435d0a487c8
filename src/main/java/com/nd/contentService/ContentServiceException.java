/*
 * Checked exception whose constructors log the message at debug level; the second also stores an
 * integer code.
 */
package com.nd.contentService;

import android.util.Log;

public class ContentServiceException extends Exception {

	private int code;

	public ContentServiceException(String msg) {
		super(msg);
		Log.d("xxxxxx", msg);
	}

	public ContentServiceException(String msg, int id) {
		super(msg);
		Log.d("xxxxxx", msg);
		code = id;
	}

}
