/*
 * Checked exception with the fixed message "Decode Error" and no cause.
 */
package com.nd.android.sdp.im.common.emotion.library.exception;

public class DecodeException extends Exception
{

	public DecodeException( )
	{
		super( "Decode Error" );
	}

}
