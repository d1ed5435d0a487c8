/*
 * Immutable outcome of a load task: OK, EMPTY or ERROR, plus an optional message that the
 * one-argument constructor leaves null.
 */
package com.nd.android.backpacksystem.data;

/**
 * 数据加载任务的结果：状态及出错时的提示信息
 */
public class TaskResult {

	public enum Status {
		OK, EMPTY, ERROR
	}

	private final Status mStatus;
	private final String mMessage;

	public TaskResult(Status status) {
		this(status, null);
	}

	public TaskResult(Status status, String message) {
		mStatus = status;
		mMessage = message;
	}

	public Status getStatus() {
		return mStatus;
	}

	public String getMessage() {
		return mMessage;
	}
}
