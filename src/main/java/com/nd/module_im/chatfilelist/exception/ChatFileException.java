/*
 * Checked exception that carries one integer error code, set once in the constructor and read back
 * through getErrorCode; callers compare it against the public constants declared here.
 */
package com.nd.module_im.chatfilelist.exception;

public class ChatFileException extends Exception {
	public static final int ERROR_CODE_SESSION_EXPIRED = 403;
	public static final int ERROR_CODE_FILE_NOT_EXIST = 404;

	public static final int ERROR_CODE_SESSION_NULL = 1001;
	public static final int ERROR_CODE_DOWNLOAD_FAILD = 1002;

	public static final int ERROR_CODE_NET_DISABLE = 1003;// 没网络

	private int mErrorCode;

	public ChatFileException(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
