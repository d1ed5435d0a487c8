/*
 * Resolves the "emotion" subdirectory under the app's external cache directory; the directory is
 * not created here.
 */
package com.nd.android.sdp.im.common.emotion.library.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

	public static final String SDCARD_DIR = "emotion";

	public static final File getSdcardEmotionDir(Context pContext) {
		return new File(pContext.getExternalCacheDir(), SDCARD_DIR);
	}

}
