/*
 * Static access to FileCacheData rows keyed by URL. Every method goes through one shared OrmDao
 * instance. createOrUpdate chooses between insert and update by first calling queryByUrl. The two
 * expiry checks compare the current time with the stored date, and a missing row counts as not
 * expired.
 */
package com.nostra13.universalimageloader.nd.dao;

import android.database.SQLException;

import com.nd.smartcan.frame.dao.OrmDao;
import com.nostra13.universalimageloader.nd.bean.FileCacheData;

import java.util.Date;
import java.util.List;

public class FileCacheDao extends OrmDao<FileCacheData, String>{
	
	private FileCacheDao() {
	};
	
	/**
	 * The constructor is private, so this single instance serves every static method.
	 */
	static FileCacheDao eTagDao = new FileCacheDao();

	/**
	 * Doubles each single quote, so "it's" becomes "it''s".
	 */
	public static String sqliteEscape(String keyWord) {
		keyWord = keyWord.replace("'", "''");
		return keyWord;
	}

	public static FileCacheData queryByUrl(String url) {
		FileCacheData eTagData;
		try {
			// Only the first matching row is used. A null result, an empty list or an android
			// SQLException all yield null.
			List<FileCacheData> eTagDatas = eTagDao.query(
					"url", sqliteEscape(url));
			if (eTagDatas == null)
				return null;
			if (eTagDatas.size() > 0) {
				eTagData = eTagDatas.get(0);
				return eTagData;
			}
		} catch (SQLException e) {
			return null;
		}
		return null;
	}

	public static boolean createOrUpdate(FileCacheData eTagData) {

		if (null == eTagData) {			
			return false;
		}

		FileCacheData eTagDbData = queryByUrl(eTagData.getUrl());

		// 如果数据库中没有这一条记录,新建记录
		if (eTagDbData == null) {
			return eTagDao.insert(eTagData);
		} else {// 更新记录
			// Reports success only when exactly one row was updated.
			return eTagDao.update(eTagData) == 1;
		}

	}

	public static boolean isURLExpried(String url) {
		FileCacheData eTagData = queryByUrl(url);

		// 如果没有缓存数据，不过期
		if (eTagData == null) {
			return false;
		}

		// The check is strictly after, so at the exact expiry instant the entry still counts as
		// valid.
		if (new Date().after(eTagData.getExpiredDate())) {
			return true;
		} else {
			return false;
		}

	}
	
	/**
	 * Same test as isURLExpried, applied to a record the caller already holds, so no second query
	 * is made.
	 */
	public static boolean checkURLExpried(FileCacheData eTagData) {

		// 如果没有缓存数据，不过期
		if (eTagData == null) {
			return false;
		}

		if (new Date().after(eTagData.getExpiredDate())) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Deletes by primary key, which is the URL.
	 */
	public static boolean deleteRecord(String url){
		return eTagDao.delete(url);
	}
}
