/*
 * Static helpers for file output and copying on Android: opening a buffered stream after making
 * sure the parent directory exists, finding the external storage root only when it is mounted, and
 * copying one file into another through NIO channels. The class keeps no state and cannot be
 * instantiated, and copy failures are logged under TAG rather than thrown.
 */
package com.nd.smartcan.datatransfer.utils;

import android.os.Environment;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public final class FileUtils {
	
	private static final String TAG = "FileUtils";

	private FileUtils() {
		super();
	}
	
	/**
	 * Missing parent directories are created first, then existence is checked again because mkdirs
	 * can fail without throwing, which ends in a FileNotFoundException naming the directory. With
	 * append false an existing file is truncated; bufSiz sets the buffer size, so the caller must
	 * flush or close the stream.
	 */
	public static OutputStream openOutput(File f, boolean append,
			int bufSiz) throws FileNotFoundException {
		File d = f.getParentFile();
		if (!d.exists()) {
			d.mkdirs();
		}
		if (!d.exists()) {
			throw new FileNotFoundException("Could not create directory "
					+ d.toString());
		}

		return new BufferedOutputStream(new FileOutputStream(f, append), bufSiz);
	}
	
	/**
	 * 获取SD卡根路径
	 * 
	 * @return SD卡根目录，未挂载时为null
	 */
	public static File getSDPath() {
		File sdDir = null;
		// Any state other than MEDIA_MOUNTED, for example a read-only mount, leaves sdDir null.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		return sdDir;
	}
	
	/**
	 * 复制单个文件
	 * @param source 源文件
	 * @param to 目标文件
	 */
	public static void fileChannelCopy(File source, File to) {
		FileInputStream fi = null;
		FileOutputStream fo = null;
		FileChannel in = null;
		FileChannel out = null;
		try {
			fi = new FileInputStream(source);
			fo = new FileOutputStream(to);
			in = fi.getChannel();// 得到对应的文件通道
			out = fo.getChannel();// 得到对应的文件通道
			// Transfers the whole source length from offset 0 into the target, which
			// FileOutputStream has just truncated; force(true) then asks for both content and
			// metadata to reach storage.
			in.transferTo(0, in.size(), out);// 连接两个通道，并且从in通道读取，然后写入out通道
			in.force(true);
			out.force(true);
		} catch (IOException e) {
			Logger.w(TAG, "fileChannelCopy:" + e.getMessage());
		} finally {
			// Each stream and channel is closed only if it was opened, since construction may have
			// failed partway through the try block.
			try {
				if (fi != null) {
					fi.close();
				}
				if (in != null) {
					in.close();
				}
				if (fo != null) {
					fo.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				Logger.w(TAG, "fileChannelCopy:" + e.getMessage());
			}
		}
	}
}
