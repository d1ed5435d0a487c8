/*
 * Accepts a file for upload only when it is non-null, non-empty, a regular file and readable,
 * logging a warning at the first check that fails.
 */
package com.nd.smartcan.accountclient.upload;

import android.content.Context;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

/**
 * 上传文件策略
 */
public class UpLoadFileStrategyImp implements IUpLoadFileStrategy {

	private static final String TAG = "UpLoadFileStrategyImp";

	@Override
	public final boolean isShouldUpLoad(Context context, File file) {
		boolean ret = false;
		if (file == null) {
			Logger.w(TAG, "文件策略检查，发现文件是null");
		} else if (file.length() <= 0) {
			Logger.w(TAG, "文件策略检查，发现文件是空");
		} else if (!file.isFile()) {
			Logger.w(TAG, "文件策略检查，发现不是一个文件");
		} else if (!file.canRead()) {
			Logger.w(TAG, "文件策略检查，发现文件不可读");
		} else {
			ret = true;
		}
		return ret;
	}

}
