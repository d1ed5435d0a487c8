/*
 * Holds the integer code the server returns on success, which is 200.
 */
package com.nd.sdp.im.transportlayer.enumConst;

public final class IMStatusCode {
	
	public static final int SUCCESSSTATUSCODE=200; //服务器成功返回码
	
}
