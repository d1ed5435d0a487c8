/*
 * Copies a byte range of an open source file into a new temporary file in the app's cache
 * directory, and deletes such copies afterwards. getCopyFile checks the range against the file
 * length and seeks to the start. It then takes the external cache directory, or the internal one
 * as a fallback, and streams the range through a 4096-byte buffer. Failures return null rather
 * than throwing, and dealWithAfterUpLoad removes the copy when it is no longer needed.
 */
package com.nd.smartcan.content.upload;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * 获取文件，并做一些处理 IGetFile 实现<br><br>
 */
public class GetFileImpl implements IGetFile {

	/**
	 * 标识
	 */
	private static final String TAG = "GetFileImpl";

	/**
	 * 默认构造函数
	 */
	public GetFileImpl() {
		super();
	}

	@Override
	public final File getCopyFile(Context context, RandomAccessFile sourceFile, long beginCopyPos, long endPos) {
		if (context == null || sourceFile == null) {
			Log.i(TAG, "context or sourceFile is null");
			return null;
		}

		// A negative start or a non-positive end yields null, as does an empty range below.
		if (beginCopyPos < 0 || endPos <= 0) {
			Log.i(TAG, "beginCopyPos or endPos is less than zero");
			return null;
		}

		if (beginCopyPos == endPos) {
			Log.i(TAG, "beginCopyPos equals to endPos");
			return null;
		}

		try {
			// 判断入参合法性
			long totalSize = sourceFile.length();
			// Both ends must lie inside the file: for a 1000-byte file, start 1000 or end 1001 is
			// rejected, while 900 to 1000 is accepted.
			if (beginCopyPos >= totalSize || endPos > totalSize) {
				Log.i(TAG, "beginCopyPos or endPos larger than source length");
				return null;
			}

			// 如果从头开始取，不需要seek
			if (beginCopyPos > 0) {
				// seek to the begin position of the source file
				sourceFile.seek(beginCopyPos);
			}

			// 生成目标文件路径
			String strDestDir = getCacheDir(context);
			// Guards against an empty path from getCacheDir, which would place the copy in the
			// working directory.
			if (TextUtils.isEmpty(strDestDir)) {
				Log.i(TAG, "cannot get destdir for dest file");
				return null;
			}

			// 预创建目录
			File fDestDir = new File(strDestDir);
			boolean bOk = fDestDir.exists();
			if (!bOk) {
				bOk = fDestDir.mkdirs();
			}

			// If the directory neither exists nor can be created, no copy is made.
			if (!bOk) {
				return null;
			}

			// 目标文件已存在则先删除
			String strDestPath = strDestDir + "dest_file_" + System.currentTimeMillis();
			// The name uses the current time in milliseconds; an existing file with that name is
			// removed first.
			File fDest = new File(strDestPath);
			if (fDest.exists()) {
				fDest.delete();
			}

			// 1、创建一个FileOutputStream
			// 2、从sourceFile的当前位置读取byte数组，存到一个临时的byte数组中
			// 3、把临时的byte数组中需要的数据写出去。
			long totalToWrite = endPos - beginCopyPos;
			FileOutputStream fs = new FileOutputStream(strDestPath);
			byte[] buffer = new byte[4096];
			int iReadAlready = 0;
			int iNextToWriteCount = 0;
			// Copies until the range length is written; each read takes up to 4096 bytes and only
			// the part inside the range is written, e.g. a 5000-byte range writes 4096 then 904
			// bytes.
			while (iReadAlready < totalToWrite) {
				// 优先填满字节buffer
				int iReadCount = sourceFile.read(buffer);
				// End of file before the range is complete ends the copy early; the length check
				// above prevents this for a file that does not change meanwhile.
				if (iReadCount == -1) {
					break;
				}

				iNextToWriteCount = getNextReadCount(totalToWrite, iReadAlready, buffer.length);
				int iMinCount = Math.min(iNextToWriteCount, iReadCount);

				// 写入
				fs.write(buffer, 0, iMinCount);

				// 累计已写入的字节数
				iReadAlready += iMinCount;
			}

			fs.flush();
			fs.close();
			// Returns a File for the written path; an IOException anywhere above gives null.
			return new File(strDestPath);
		} catch (IOException e) {
            Log.e(TAG, e.getMessage());
			return null;
		}
	}

	@Override
	public final boolean dealWithAfterUpLoad(File copyFile) {
		// Returns false when there is nothing to delete; otherwise it returns the result of
		// File.delete.
		if (copyFile == null || !copyFile.exists()) {
			Log.i(TAG, "copyFile is null or copyFile not exists");
			return false;
		}
		
		return copyFile.delete();
	}

	/**
	 * 算出剩下的要写入buffer的byte数目
	 * @param totalToWrite 全部长度
	 * @param iAlreadyRead 已读取长度
	 * @param iPerCount byte缓存区
	 * @return 剩下的要写入buffer的byte数目
	 */
	private int getNextReadCount(long totalToWrite, int iAlreadyRead, int iPerCount) {
		// Remaining bytes capped at the buffer size, e.g. total 5000, already 4096 and buffer 4096
		// give 904.
		long iResetsCount = totalToWrite - iAlreadyRead;
		if (iResetsCount < iPerCount) {
			return (int)iResetsCount;
		}
		
		return iPerCount;
	}

	/**
	 * 获取SD卡上的缓存目录
	 * @param ctx 上下文
	 * @return 缓存目录路径的字符串
	 */
	private String getSDCardCacheDir(Context ctx) {
		// From Froyo on, the app-specific external cache directory is used; if it is null, an
		// empty string is returned so getCacheDir falls back to internal storage.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			if (ctx.getExternalCacheDir() == null) {
				Log.i(TAG, "ctx.getExternalCacheDir() == null");
				return "";
			}
			
			return makesureFileSepInTheEnd(ctx.getExternalCacheDir().getPath());
		} else {
			if (!isSdCardExist()) {
				Log.i(TAG, "!isSdCardExist()");
				return "";
			}
			
			// On older versions the path is built by hand under external storage from the package
			// name, and only when the card is mounted.
			return String.format(Locale.getDefault(), Environment.getExternalStorageDirectory() + "/Android/data/%s/cache/", ctx.getPackageName());
		}
	}
	
	/**
	 * 获取缓存目录，如果SD卡目录取不到，使用内存目录
	 * @param ctx 上下文
	 * @return 缓存目录路径的字符串
	 */
	private String getCacheDir(Context ctx) {
		String strRet = getSDCardCacheDir(ctx);
		if (TextUtils.isEmpty(strRet)) {
			// The internal cache directory is the fallback and also gets a trailing separator.
			strRet = makesureFileSepInTheEnd(ctx.getCacheDir().getPath());
		}
		
		return strRet;
	}
	
	/**
	 * 判断SD卡是否存在
	 * @return true if SD card exists, else return false
	 */
	private boolean isSdCardExist() {
		String sDStateString = Environment.getExternalStorageState();
		if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 确保在目录最后有“／”
	 * @param strDir 目录
	 * @return 新的目录
	 */
	private String makesureFileSepInTheEnd(String strDir) {
		String strRet = strDir;
		if (!TextUtils.isEmpty(strDir)) {
			// A trailing separator is needed because getCopyFile appends the file name directly to
			// the directory path.
			if (!strDir.endsWith(File.separator)) {
				strRet = strRet + File.separator; 
			}
		}
		
		return strRet;
	}
}
