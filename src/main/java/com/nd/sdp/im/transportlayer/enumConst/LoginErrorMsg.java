/*
 * Lists five login failure kinds, each with a code from 1 to 5 and an error string in
 * "domain/CODE" form that getDesc returns.
 */
package com.nd.sdp.im.transportlayer.enumConst;

public enum LoginErrorMsg {
	
	INVALID_TIMESTAMP(1),
	TOKEN_EXPIRED(2),
	INVALID_TOKEN(3),
	AUTHDATA_ERROR(4),
	ENCRYPT_UNSUPPORTED(5);
	
	private int mValue;
	LoginErrorMsg(int nValue){
		mValue = nValue;
	}
	
	public int getValue(){
		return mValue;
	}
	 
	/**
	 * Compares by identity, and each of the five constants has its own branch, so the final
	 * "unknown" branch is never reached.
	 */
	public String getDesc(){
		if(INVALID_TIMESTAMP == this)
			return "UC/AUTH_INVALID_TIMESTAMP";
		else if(TOKEN_EXPIRED == this)
			return "UC/AUTH_TOKEN_EXPIRED";
		else if(INVALID_TOKEN == this)
			return "UC/AUTH_INVALID_TOKEN";
		else if(AUTHDATA_ERROR == this)
			return "IMCORE/ACCESS_AUTHDATA_ERROR";
		else if(ENCRYPT_UNSUPPORTED == this)
			return "IMCORE/ACCESS_ENCRYPT_UNSUPPORTED";
		else
			return "unknown";
	}
}
