/*
 * Decides whether a file may be uploaded. The file must be non-null, longer than zero bytes, a
 * regular file and readable, checked in that order; the first failing check is logged and false is
 * returned.
 */
package com.nd.smartcan.content.upload;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * 上传文件策略工具类
 * IUpLoadFileStrategy 实现 <br><br>
 */
public class UpLoadFileStrategyImp implements IUpLoadFileStrategy {

	/** 标识 */
	private static final String TAG = "UpLoadFileStrategyImp";

	/**
	 * 默认构造函数
	 */
	public UpLoadFileStrategyImp() {
		super();
	}

	@Override
	public final boolean isShouldUpLoad(Context context, File sourceFile) {
		boolean result = false;
		if (null == sourceFile) {
			Log.e(TAG, "文件策略检查，发现文件是null");
		} else if (0 >= sourceFile.length()) {
			Log.e(TAG, "文件策略检查，发现文件是空");
		} else if (!sourceFile.isFile()) {
			Log.e(TAG, "文件策略检查，发现不是一个文件");
		} else if (!sourceFile.canRead()) {
			Log.e(TAG, "文件策略检查，发现文件不可读");
		} else {
			result = true;
		}
		return result;
	}

}
