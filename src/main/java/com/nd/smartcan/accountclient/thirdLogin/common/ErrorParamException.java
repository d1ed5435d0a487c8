/*
 * Checked exception that carries an integer error code, read with getErrCode; it has no message or
 * cause.
 */
package com.nd.smartcan.accountclient.thirdLogin.common;

public final class ErrorParamException extends Exception {
	
	/**
	 * 错误码
	 */
	private int miErrCode;
	
	public ErrorParamException(int iErrCode){
		this.miErrCode = iErrCode;
	}
	
	public int getErrCode(){
		return this.miErrCode;
	}
}
