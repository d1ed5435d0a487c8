/*
 * Implements IGetFile by copying a byte range of an open file into a new temporary file, and by
 * deleting such copies after use. Copies go to the app's external cache directory when one exists,
 * otherwise to the internal cache, always with a trailing separator. Bad arguments, out-of-range
 * positions and I/O errors all give null instead of an exception.
 */
package com.nd.smartcan.accountclient.upload;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * 获取上传的文件
 * 
 *
 */
public class GetFileImpl implements IGetFile {

	/**
	 * TAG
	 */
	private static final String TAG = "GetFileImpl";
	
	/**
	 * 拷贝文件
	 */
	@Override
	public final File getCopyFile(Context context, RandomAccessFile sourceFile, long beginCopyPos, long endPos) {
		File fRet = null;
		// These checks run in order, and a failing one only logs and leaves the result null.
		// endPos is exclusive, so copying from 0 to 32768 writes 32768 bytes.
		if (context == null || sourceFile == null) {
			Logger.i(TAG,"context or sourceFile is null");
		} else if (beginCopyPos < 0 || endPos <= 0) {
			Logger.i(TAG,"beginCopyPos or endPos is less than zero");
		} else if (beginCopyPos  == endPos) {
			Logger.i(TAG,"beginCopyPos equals to endPos");
		} else {				
			try {
				long lSourcePathLen = sourceFile.length();
				// For a 70000-byte source, a range from 65536 to 70000 passes, and an end of 70001
				// is rejected.
				if (beginCopyPos >= lSourcePathLen || endPos > lSourcePathLen) {
					Logger.i(TAG,"beginCopyPos or endPos larger than source length");
				} else {
					// The seek is skipped for 0, which relies on the handle still being at its
					// start.
					if (beginCopyPos > 0) {
						sourceFile.seek(beginCopyPos);
					}
					//dest dir
					String strDestDir = getCacheDir(context);	
					if (TextUtils.isEmpty(strDestDir)) {
						Logger.i(TAG,"cannot get destdir for dest file");
					} else {
						File fDestDir = new File(strDestDir);
						if (!fDestDir.exists()) {
							fDestDir.mkdirs();
						}
						//dest file
						String strDestPath = strDestDir + "dest_file_" + System.currentTimeMillis();
						File fDest = new File(strDestPath);
						if (fDest.exists()) {
							fDest.delete();
						}
					
						//copy
						long totalToWrite  = endPos - beginCopyPos;
						int iReadAlready = 0;
						FileOutputStream fs = new FileOutputStream(strDestPath);
						byte[] buffer = new byte[4096];
						// Each pass reads up to 4096 bytes but writes only what remains, so the
						// copy stops at endPos: a 4464-byte range writes 4096 and then 368. A read
						// of -1 ends the copy early.
						while (iReadAlready < totalToWrite)
						{
							int iReadCount = sourceFile.read(buffer);
							if (iReadCount == -1)
								break;
													
							int iNextReadCount = getNextReadCount(totalToWrite, iReadAlready, buffer.length);
							iNextReadCount = Math.min(iNextReadCount, iReadCount);
							fs.write(buffer, 0, iNextReadCount);
													
							iReadAlready += iNextReadCount;
						}
						fs.flush();
						fs.close();
									
						//ret
						fRet = new File(strDestPath);
					}
				}
			} catch (IOException e) {
				Logger.w(TAG,e.getMessage());
				return null;
			}
		}
			
		return fRet;			
	}

	/**
	 * 获取下次读取的大小
	 * @param lTotal 总共大小
	 * @param iAlready 已经读取的大小
	 * @param iBufferCount 缓存的大小
	 * @return 返回的下次读取的大小
	 */
	private int getNextReadCount(long lTotal, int iAlready, int iBufferCount){
		// This gives the full buffer while at least that much remains, otherwise the remainder: a
		// total of 4464 with 4096 already read gives 368.
		return lTotal - iAlready >= iBufferCount ? iBufferCount  : (int)(lTotal - iAlready);
	}

	@Override
	public final boolean dealWithAfterUpLoad(File copyFile) {
		boolean bRet = false;
		// The result is true only when an existing file was deleted.
		if (copyFile == null || !copyFile.exists()) {
			Logger.i(TAG,"copyFile is null or copyFile not exists");
		} else {
			bRet = copyFile.delete();
		}
			
		return bRet;
	}
		
	private String getSDCardCacheDir(Context ctx) {
		String strSdCardCacheDir = "";
		// From API level 8, the context's external cache directory is used. Below that, the path
		// under external storage is built by hand, and only when storage is mounted. "" means
		// there is no external cache.
		if (Build.VERSION.SDK_INT >= 8) {
			if (ctx.getExternalCacheDir() == null) {
				Logger.i(TAG,"ctx.getExternalCacheDir() == null");
			} else {
				strSdCardCacheDir = ctx.getExternalCacheDir().getPath();
				strSdCardCacheDir = makesureFileSepInTheEnd(strSdCardCacheDir);
			}
		} else {
			if (isSdCardExist()) {			
				strSdCardCacheDir = String.format(Locale.getDefault(), Environment.getExternalStorageDirectory() + "/Android/data/%s/cache/", ctx.getPackageName());
			} else {			
				Logger.i(TAG,"!isSdCardExist()");
			}
		}
		
		return strSdCardCacheDir;
	}
		
	private String getCacheDir(Context ctx) {
		String strCacheDir = getSDCardCacheDir(ctx);
		if (TextUtils.isEmpty(strCacheDir)) {
			strCacheDir = ctx.getCacheDir().getPath();
			strCacheDir = makesureFileSepInTheEnd(strCacheDir);
		}
		
		return strCacheDir;
	}
		
	private boolean isSdCardExist() {
		String sdState = Environment.getExternalStorageState();	
		return sdState.equals(Environment.MEDIA_MOUNTED);
	}
		
	/**
	 * A separator is added only if it is missing; empty or null input comes back unchanged.
	 */
	private String makesureFileSepInTheEnd(String strDir) {
		String strRet = strDir;
		if (!TextUtils.isEmpty(strDir)) {
			if (!strDir.endsWith(File.separator)) {
				strRet += File.separator;
			}
		}
			
		return strRet;
	}
}
