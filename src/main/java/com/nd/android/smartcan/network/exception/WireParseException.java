/*
 * Checked IOException subtype that carries an optional message and has a fixed serial version ID.
 */
package com.nd.android.smartcan.network.exception;

import java.io.IOException;

public class WireParseException extends IOException
{
	private static final long serialVersionUID = 4629109360550945761L;

	public WireParseException() {
	}

	public WireParseException(String message) {
		super(message);
	}

}
