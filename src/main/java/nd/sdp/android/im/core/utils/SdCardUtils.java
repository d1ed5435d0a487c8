/*
 * Resolves storage paths: the external storage root, the app's own installed APK file, and its
 * external cache directory. Each method checks for availability first and returns null, in the
 * case of getSdCardPath, or an empty string, for the other two, rather than throwing when storage
 * is missing.
 */
package nd.sdp.android.im.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

public final class SdCardUtils {
	/**
	 * 构造函数
	 */
	private SdCardUtils(){}
	/**
	 * Get SdCard path
	 *
	 * @return SdCard path
	 */
	public static String getSdCardPath() {
		// Stays null when external storage is not mounted.
		String sdCardPath = null;
		boolean exist = isSdCardExist();
		if (exist) {
			sdCardPath = Environment.getExternalStorageDirectory().toString();
		}
		return sdCardPath;
	}

	/**
	 * Check the SD card
	 *
	 * @return if SD card exist
	 */
	public static boolean isSdCardExist() {
		// Only MEDIA_MOUNTED counts as present; read-only or removed media count as absent.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获得已安装的APK路径
	 * @param ctx context
	 * @return path path
	 */
	public static String getInstalledApkPath(Context ctx) {
		String path = "";
		String packageName = ctx.getPackageName();
		PackageManager pm = ctx.getPackageManager();
		// Scans every installed application for this app's package. The path is empty if the
		// package is not listed or its source file no longer exists.
		List<ApplicationInfo> installedPackageInfos = pm
				.getInstalledApplications(PackageManager.GET_META_DATA);
		if (installedPackageInfos != null) {
			for (ApplicationInfo info : installedPackageInfos) {
				if (packageName.equals(info.packageName)) {
					path = info.sourceDir;
					File file = new File(path);
					if (!file.exists()) {
						path = "";
					}
					break;
				}
			}
		}
		return path;
	}

	/**
	 * 获得SD卡上缓存目录
	 * @param ctx context
	 * @return path path
	 */
	public static String getSDCardCacheDir(Context ctx) {
		String sdcardCache = "";
		// On API 8 and later the platform cache directory is used; getExternalCacheDir returns
		// null when storage is unavailable, which gives an empty string.
		if (Build.VERSION.SDK_INT >= 8) {
			File sdcardCacheFile = ctx.getExternalCacheDir();
			if (sdcardCacheFile == null) {
				sdcardCache = "";
			} else {
				sdcardCache = sdcardCacheFile.getPath();
				sdcardCache = makesureFileSepInTheEnd(sdcardCache);
			}

		} else {
			if (isSdCardExist()) {
				// Older releases build the path by hand; a root "/sdcard" and package "a.b" give
				// "/sdcard/Android/data/a.b/cache/", which already ends with a separator.
				sdcardCache = String.format(Locale.getDefault(),
						Environment.getExternalStorageDirectory()
								+ "/Android/data/%s/cache/", ctx.getPackageName());
			} else {
				sdcardCache = "";
			}
		}
		return sdcardCache;
	}

	/**
	 * Appends a separator only when it is missing, so "/x/cache" becomes "/x/cache/"; empty or
	 * null input is returned unchanged.
	 */
	private static String makesureFileSepInTheEnd(String strDir) {
		if (!TextUtils.isEmpty(strDir)) {
			if (!strDir.endsWith(File.separator)) {
				strDir += File.separator;
			}
		}
		return strDir;
	}

}
