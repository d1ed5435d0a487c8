/*
 * Checked exception that carries only a message string for its caller.
 */
package com.nd.android.sdp.im.boxparser.library.exception;

public class ParseException extends Exception {
	public ParseException(String str) {
		super(str);
	}
}
