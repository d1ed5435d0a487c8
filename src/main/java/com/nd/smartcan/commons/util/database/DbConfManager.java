/*
 * Reads a JSON schema description from a stream on a background thread and passes it to the shared
 * DbDict. DbDict creates or alters the described tables and indexes and records their versions.
 * getVersion reads a recorded version back. Instances come only from newInstance, which fetches
 * the DbDict for the given database.
 */
package com.nd.smartcan.commons.util.database;

import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DbConfManager {
	private static final int READ_BUFFER = 1024;

	private DbDict mDict;

	private DbConfManager(SQLiteDatabase db) {
		mDict = DbDict.getInstance(db);
	}

	/**
	 * 创建实例
	 * 
	 * @param db
	 * @return
	 */
	public static DbConfManager newInstance(SQLiteDatabase db) {
		return new DbConfManager(db);
	}

	/**
	 * Reads the whole stream in 1024-byte chunks and decodes it as UTF-8. The stream is closed
	 * only after a full read, and any read failure is logged and yields null.
	 */
	private String readFile(InputStream file) {
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[READ_BUFFER];
		int len = 0;
		try {
			while ((len = file.read(buffer, 0, READ_BUFFER)) != -1) {
				outSteam.write(buffer, 0, len);
			}
			file.close();
			String db_json = new String(outSteam.toByteArray(), "UTF-8");

			return db_json;
		} catch (IOException e) {
			Logger.w(getClass(), "" + e.getMessage());
		}

		return null;
	}

	private void updateTable(String db_json) {
		mDict.updateTableDict(db_json);
	}

	/**
	 * update db according to db config file
	 * 
	 * @param file
	 *            db config file
	 */
	public void updateDB(final InputStream file) {
		// Checked on the caller's thread, so a missing stream fails at once rather than inside the
		// worker.
		if (file == null) {
			throw new NullPointerException();
		}

		// updateDB returns before any schema work is done, so a getVersion call made right after
		// it may still see the old version.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String db_json = readFile(file);
				if (db_json != null) {
					Logger.i(getClass(), "解析出来的数据表结果" + db_json);
					updateTable(db_json);
				} else {
					Logger.e(getClass(), "movie table init failed!!!");
				}
			}
		}).start();
	}

	/**
	 * get db version
	 * 
	 * @param tableName
	 * @return
	 */
	public int getVersion(String tableName) {
		return mDict.getVersion(tableName);
	}
}
