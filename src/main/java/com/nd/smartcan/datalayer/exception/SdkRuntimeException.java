/*
 * Unchecked exception with only a message, so callers need not declare or catch it.
 */
package com.nd.smartcan.datalayer.exception;

/**
 * Sdk的运行时异常
 */
public class SdkRuntimeException extends RuntimeException {
	private static final long serialVersionUID = -5180433861797658894L;
	
	public SdkRuntimeException (String reason) {
		super(reason);
	}

}
