package utils;

import android.os.Environment;

public final class StorageUtils2 {

	/**
	 * Returns true if the external storage is available and is mounted with the read/write access
	 */
	public static boolean isExternalStorageMounted() {
		// Only MEDIA_MOUNTED counts. A read-only mount returns false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
