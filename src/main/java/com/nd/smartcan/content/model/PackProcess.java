/*
 * Holds a chunked-upload progress value and its message, bound by Jackson to the JSON keys
 * "process" and "message". The field and accessor annotations share the same key constants, so
 * reading and writing always use identical names.
 */
package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 分包上传进度对象Model
 */
public class PackProcess {
	/** 文件上传进度  */
	private static final String KEY_PROCESS = "process";
	/** 消息内容  */
	private static final String KEY_MESSAGE = "message";
	
	@JsonProperty(KEY_PROCESS)
	private double mProcess;

	@JsonProperty(KEY_MESSAGE)
	private String mMessage;

	@JsonProperty(KEY_PROCESS)
	public void setProcess(double uProcess) {
		mProcess = uProcess;
	}

	@JsonProperty(KEY_PROCESS)
	public double getProcess() {
		return mProcess;
	}

	@JsonProperty(KEY_MESSAGE)
	public void setMessage(String uMessage) {
		mMessage = uMessage;
	}

	@JsonProperty(KEY_MESSAGE)
	public String getMessage() {
		return mMessage;
	}
}
