/*
 * Caches API responses in SQLite, keyed by entity id, API namespace/name and request string.
 * Detail responses are stored whole as text in cp_detail_cache. List responses are split up: each
 * row goes into a per-API table named cache_<ns>_<name>. A master row in cp_list_request_mstr
 * records each request/page/lastSeq, and cp_list_requestd_det links that master row to the cached
 * rows in order. Writers go through updateListCache, then updateListCacheRow, then
 * updateListCacheTable, with checkTableFieldForApi and checkKeyField creating or widening the
 * per-API table first. Readers rebuild maps via querySqlToList. Most public methods hold the
 * instance lock for their whole body, and stored expiry values are absolute Unix seconds.
 */
package com.nd.smartcan.datalayer.cache;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.datalayer.db.DbConfManager;
import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.datalayer.tools.MemberWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * 缓存数据库代理
 * <p>负责缓存读写及基于顺序的增量缓存</p>
 */
@SuppressLint({ "DefaultLocale", "UseSparseArrays" })
public final class CacheProxyDb {
	// Guards this instance's database work. Being reentrant, a thread that already holds it can
	// take it again without deadlocking. Helpers that do not lock themselves
	// (deleteListCacheWithRequest, deleteUnUsedListCache, deleteCacheForApiNs(String,String)) rely
	// on their callers holding it.
	final Lock mSyncLock = new ReentrantLock(); // 递归锁

	// ====================================================================================
	/** 数据 */
	public static String kNdCacheFieldData = "data";
	/** 时间戳 */
	public static String kNdCacheFieldTick = "tick";
	/** 全局变量 */
	public static String kNdCacheFieldGlobalVar = "global";
	// ====================================================================================
	/** 总数 */
	public static final String kNdGlobalFieldTotal = "_total";
	/** 最后序号 */
	public static final String kNdGlobalFieldLastSeq = "_last_seq";

	// ====================================================================================
	/** 过期时间 */
	public static String kNdCacheFieldExpire = "expire";

	// ====================================================================================
	/**
	 * 序列化后的Map/List值在缓存表中的前缀标记
	 */
	private static final String CACHE_MAP_TRANLATED_SUFFIX = "\u2122\u2122\u2122\u2122";
	// Markers placed in front of serialized JSON so querySqlToList can tell a stored List or Map
	// from a plain string. On read the list marker is tested first. Any plain text value that
	// happens to begin with either marker would also be parsed as JSON.
	private static final String CACHE_LIST_TRANLATED_SUFFIX = "\u00a9\u00a9\u00a9";

	// Written into entity_id/_entity_id on inserts and used to scope lookups and deletes. It is 0
	// for the instance() singleton.
	private int mEntityId = 0;
	/**
	 * 单例
	 */
	private static CacheProxyDb mInstance = null;

	/**
	 * 按实体ID保存的实例
	 */
	private static Map<Integer, CacheProxyDb> mInstanceMap = null;

	/**
	 * 构造函数
	 * @param entityid 实体ID
	 */
	private CacheProxyDb(int entityid) {
		// Hands DbConfManager a JSON description of nine tables. Each column entry is [name, type,
		// default], and a "primary key" entry lists the key columns. This runs on every
		// construction, before any query of this instance touches those tables.
		mEntityId = entityid;
		// 更新数据库
		DbConfManager.shareInstance()
				.updateTable(
						"[\n {\"table_name\":\"cp_list_request_mstr\",\n   \"version\":20141216,\n   \"columns\":[\n\t[\"req\",\"AUTOINCREMENT\",\"0\"],\n\t[\"entity_id\",\"int\",\"0\"],\n\t[\"api_ns\",\"varchar\",\"''\"],\n\t[\"api_name\",\"varchar\",\"''\"],\n\t[\"request\",\"varchar\",\"''\"],\n\t[\"page\",\"int\",\"0\"],\n\t[\"last_seq\",\"varchar\",\"0\"],\n\t[\"global\",\"varchar\",\"0\"],\n\t[\"expire\",\"int\",\"0\"],\n\t[\"tick\",\"int\",\"0\"],\n\t[\"_member_id\",\"int\",\"0\"]\n\t],\n   \"index\":[\n        {\"name\":\"list_request_cache\",\n        \"version\":20140610,\n        \"columns\":\"entity_id,api_ns,api_name\"\n        },\n        {\"name\":\"list_request_expire\",\n        \"version\":20140610,\n        \"columns\":\"expire\"\n        },\n        {\"name\":\"list_request_key\",\n        \"version\":20130523,\n        \"columns\":\"request\"\n        }\n        ]\n  },\n {\"table_name\":\"cp_list_requestd_det\",\n   \"version\":20140523,\n   \"columns\":[\n\t[\"request_seq\",\"int\",\"0\"],\n\t[\"cache_seq\",\"int\",\"0\"],\n\t[\"list_order\",\"int\",\"0\"],\n\t[\"primary key\",\"request_seq,cache_seq\",\"\"]\n\t]\n  },\n {\"table_name\":\"cp_detail_cache\",\n   \"version\":20140616,\n   \"columns\":[\n\t[\"request\",\"varchar\",\"''\"],\n\t[\"entity_id\",\"int\",\"0\"],\n\t[\"member_id\",\"int\",\"0\"],\n\t[\"api_ns\",\"varchar\",\"''\"],\n\t[\"api_name\",\"varchar\",\"''\"],\n\t[\"key\",\"int\",\"0\"],\n\t[\"data\",\"text\",\"''\"],\n\t[\"expire\",\"int\",\"0\"],\n\t[\"tick\",\"int\",\"0\"],\n\t[\"primary key\",\"request\",\"\"]\n\t],\n   \"index\":[\n        {\"name\":\"detail_cache_key\",\n        \"version\":20140523,\n        \"columns\":\"entity_id,api_ns,api_name,key\"\n        },\n        {\"name\":\"detail_cache_expire\",\n        \"version\":20140523,\n        \"columns\":\"expire\"\n        }\n        ]\n  },\n {\"table_name\":\"cp_req_dict\",\n   \"version\":20140523,\n   \"columns\":[\n\t[\"api_ns\",\"varchar\",\"''\"],\n\t[\"api_name\",\"varchar\",\"''\"],\n\t[\"key_field\",\"varchar\",\"''\"],\n\t[\"primary key\",\"api_ns,api_name\",\"\"]\n\t]\n  },\n {\"table_name\":\"cp_inform\",\n   \"version\":20140523,\n   \"columns\":[\n\t[\"entity_id\",\"int\",\"0\"],\n\t[\"api_ns\",\"varchar\",\"''\"],\n\t[\"api_name\",\"varchar\",\"''\"],\n\t[\"param\",\"varchar\",\"''\"],\n\t[\"primary key\",\"entity_id,api_ns,api_name\",\"\"]\n\t]\n  },\n {\"table_name\":\"addOns\",\n   \"version\":20140523,\n   \"columns\":[\n\t[\"seq\",\"AUTOINCREMENT\",\"0\"],\n\t[\"name\",\"varchar\",\"''\"],\n\t[\"local_version\",\"varchar\",\"''\"],\n\t[\"latest_version\",\"varchar\",\"''\"],\n\t[\"base_url\",\"varchar\",\"''\"],\n\t[\"stat\",\"int\",\"0\"],\n\t[\"autoinstall\",\"int\",\"0\"],\n\t[\"initialized\",\"int\",\"0\"],\n\t[\"addon_file\",\"varchar\",\"0\"],\n\t[\"added\",\"datetime\",\"(datetime('now', 'localtime'))\"]\n\t]\n  },\n {\"table_name\":\"keymap\",\n   \"version\":20140523,\n   \"columns\":[\n\t[\"entity_id\",\"int\",\"0\"],\n\t[\"plugin\",\"varchar\",\"''\"],\n\t[\"key\",\"varchar\",\"''\"],\n\t[\"value\",\"varchar\",\"''\"],\n\t[\"primary key\",\"entity_id,plugin,key\",\"\"]\n\t]\n  },\n {\"table_name\":\"pendingRequest_mstr\",\n   \"version\":20140524,\n   \"columns\":[\n\t[\"seq\",\"AUTOINCREMENT\",\"0\"],\n\t[\"entity_id\",\"int\",\"0\"],\n\t[\"api_ns\",\"varchar\",\"''\"],\n\t[\"api_name\",\"varchar\",\"''\"],\n\t[\"cp_api_ns\",\"varchar\",\"''\"],\n\t[\"cp_api_name\",\"varchar\",\"''\"],\n\t[\"needLogin\",\"int\",\"0\"]\n\t],\n   \"index\":[\n        {\"name\":\"pendingRequest_index\",\n        \"version\":20140524,\n        \"columns\":\"entity_id,api_ns,api_name\"\n        }\n        ]\n\n  },\n {\"table_name\":\"pendingRequest_det\",\n   \"version\":20141222,\n   \"columns\":[\n\t[\"seq\",\"AUTOINCREMENT\",\"0\"],\n\t[\"pendingType\",\"int\",\"''\"],\n\t[\"key\",\"varchar\",\"'0'\"],\n\t[\"ref\",\"varchar\",\"''\"],\n\t[\"url\",\"varchar\",\"''\"],\n\t[\"fields\",\"text\",\"''\"],\n\t[\"method\",\"varchar\",\"''\"],\n\t[\"deleted\",\"int\",\"0\"],\n\t[\"added\",\"datetime\",\"(datetime('now', 'localtime'))\"]\n\t]\n  }\n]\n\n");
	}

	/**
	 * 获取Db实例
	 * @return CacheProxyDb单例
	 */
	public static CacheProxyDb instance() {
		// Lazily builds the entity-0 instance. The second null check inside the class monitor
		// stops two threads that both saw null from each constructing one and running the schema
		// update twice.
		if (mInstance == null) {
			synchronized (CacheProxyDb.class) {
				if (mInstance == null) {
					mInstance = new CacheProxyDb(0);
				}
			}
		}
		// This instance is not entered into mInstanceMap, so getCacheDbFromMap(0) returns null
		// until someone calls addCacheDbToMap.
		return mInstance;
	}

	/**
	 * 根据实体ID，获取CacheDb实例
	 * @param entityId 实体ID
	 * @return CacheProxyDb实例
	 */
	public static CacheProxyDb getCacheDbFromMap(int entityId) {
		// Never creates an instance. It returns null for an id that was never added, and only
		// allocates the empty map on first use.
		if (mInstanceMap == null) {
			mInstanceMap = new HashMap<Integer, CacheProxyDb>();
		}
		return mInstanceMap.get(entityId);
	}

	/**
	 * 根据实体ID，将CacheProxyDb实例放入Map中
	 * @param entityid 实体ID
	 * @param cacheDb cacheDb实例
	 */
	public static void addCacheDbToMap(int entityid, CacheProxyDb cacheDb) {
		if (mInstanceMap == null) {
			mInstanceMap = new HashMap<Integer, CacheProxyDb>();
		}
		// A second call with the same id replaces the earlier instance. Because the constructor is
		// private and only instance() calls it, any instance stored here came from instance().
		mInstanceMap.put(entityid, cacheDb);
	}

	/**
	 * 取数据库连接
	 * @return 数据库连接单例
	 */
	private SQLiteDatabase getDb() {
		// Fetched on every call rather than kept in a field, so every statement goes through
		// whatever connection DbManager currently hands out.
		return DbManager.instance().getDb();
	}

	/**
	 * 临时/永久缓存区分器
	 * @param needTmp Number 缓存永久性
	 * @return int 缓存永久性
	 */
	public int chkTemporaryYn(long needTmp) {
		// Lifetimes under 600 count as temporary. For example, 300 returns 1, while 600 and 3600
		// return 0.
		return (needTmp < 600) ? (1) : (0);
	}

	/**
	 * 计算过期时间
	 * @param expire int 有效期
	 * @return long 过期时间
	 */
	public long expireTime(long expire) {
		// Converts a relative lifetime into an absolute second count. With now = N, an input of
		// 3600 gives N + 3600. An input of 0 or less gives a moment already reached, so
		// isDateExpire reports it expired immediately.
		long current = System.currentTimeMillis() / 1000;
		return current + expire;
	}

	/**
	 * 更新详细列表缓存
	 * @param request Api请求
	 * @param api Api接口
	 * @param key 缓存键
	 * @param data 缓存数据
	 * @param expire 过期时间
	 * @param tick 时间戳
	 */
	public void updateDetailCache(String request, Api api, String key, String data, long expire, long tick) {
		// The lock is taken before the try so that the finally block only unlocks a lock this
		// thread actually holds.
		mSyncLock.lock(); // lock
		long expireTime = expireTime(expire);
		try {
			// request is the primary key of cp_detail_cache, so "replace into" overwrites an
			// earlier entry for the same request instead of failing. The current member id is
			// stored alongside it, which existDetailRequest later filters on.
			String sql = "replace into cp_detail_cache (request,entity_id,member_id,api_ns,api_name,key,data,expire,tick) values(?,?,?,?,?,?,?,?,?)";
			Object[] args = { request, mEntityId, memberId(), api.ns, api.name, key, data, expireTime, tick };
			getDb().execSQL(sql, args);
		} catch (Exception e) {
			// Failures are only logged, so the caller cannot tell the cache write did not happen.
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			mSyncLock.unlock(); // unlock
		}
	}

	/**
	 * 异步更新详细列表缓存
	 * @param request Api请求
	 * @param api Api接口
	 * @param key 缓存键
	 * @param data 缓存数据
	 * @param expire 过期时间
	 * @param tick 时间戳
	 */
	@TargetApi(3)
	public void updateDetailCacheAsync(final String request, final Api api, final String key, final String data,
			final long expire, final long tick) {

		// Returns at once and performs the write later on an AsyncTask background thread. A read
		// made right after this call may not see the new entry yet.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... arg0) {
				try {
					updateDetailCache(request, api, key, data, expire, tick);
				} catch (Exception e) {
					LogHandler.w(getClass().getSimpleName(), "getDb().updateDetailCache() error 不影响使用" + e.getMessage());
				}
				return null;
			}
		}.execute();
	}

	/**
	 * 更新列表缓存
	 * @param request Api请求
	 * @param api Api接口
	 * @param data 缓存数据
	 * @param globalVar 全局变量
	 * @param reqInfo 请求信息
	 */
	public void updateListCache(String request, Api api, List<Object> data, Map<String, Object> globalVar,
			Map<String, Object> reqInfo) {

		// Missing reqInfo entries fall back to 0 or "".
		long expire = MapHelper.getLongValueByKey(reqInfo, "expire", 0);
		long tick = MapHelper.getLongValueByKey(reqInfo, "tick", 0);
		int page = MapHelper.getIntValueByKey(reqInfo, "page", 0);
		String reqLastSeq = MapHelper.getStringValueByKey(reqInfo, "lastSeq", "");
		// reqInfo must hold a Boolean under incrementMode. A missing value throws
		// NullPointerException on unboxing, before the lock is taken.
		boolean incrementMode = ((Boolean) reqInfo.get("incrementMode"));
		/**
		 * 阶梯模式,不保存lastSeq和page
		 */
		if (incrementMode) {
			// In increment mode every call uses the same master-row key (empty lastSeq, page 0),
			// so successive increments accumulate under one master row instead of one row per
			// page.
			reqLastSeq = "";
			page = 0;
		}
		String keyField = MapHelper.getStringValueByKey(reqInfo, "keyField", "");
		String sortField = MapHelper.getStringValueByKey(reqInfo, "sortField", "");
		String lastSeq = "";
		// The last record's sortField value becomes _last_seq. For example, a last row {"id": 57}
		// with sortField "id" gives "57", and a last row missing that field gives "0". With no
		// sortField or empty data the value is "". The caller's globalVar map is modified by the
		// put below.
		if (!StringUtils.isEmpty(sortField) && data.size() != 0) {
			Map<String, Object> lastRecord = (Map<String, Object>) data.get(data.size() - 1);
			lastSeq = MapHelper.getStringValueByKey(lastRecord, sortField, "0");
		}
		globalVar.put("_last_seq", lastSeq);
		String globalString = new JSONObject(globalVar).toString();

		// Everything from here on runs under the lock. The key and JSON preparation above does not
		// need it.
		mSyncLock.lock(); // lock

		// From here on expire holds an absolute time.
		expire = expireTime(expire);
		String sql;
		try {
			// A full (non-increment) refresh of page 0 removes every master row and link row for
			// this request, across all pages and lastSeq values. This stops stale later pages from
			// outliving a refresh. Rows in the per-API table are kept.
			if (!incrementMode && page == 0) {
				deleteListCacheWithRequest(request);
			}

			sql = "select req from cp_list_request_mstr where request=? and last_seq=? and page=" + page;
			Cursor res = getDb().rawQuery(sql, new String[] { request, reqLastSeq });
			int requestSeq = 0;
			if (res != null) {
				// For an existing master row in full mode, its metadata is refreshed and its links
				// are dropped, so the new data replaces the page's membership. In increment mode
				// the row, its tick and expire, and its old links are all kept, and new rows are
				// appended.
				if (res.moveToFirst()) { // 存在
					requestSeq = res.getInt(res.getColumnIndex("req"));
					if (!incrementMode) {
						sql = "update cp_list_request_mstr set api_ns=?,api_name=?,expire=?,tick=?,global=? where request=? and last_seq=? and page=? ";
						Object[] args = { api.ns, api.name, expire, tick, globalString, request, reqLastSeq, page };
						getDb().execSQL(sql, args);

						sql = "delete from cp_list_requestd_det where request_seq=" + requestSeq;
						getDb().execSQL(sql);
					}
				} else { // 不存在
					// A fresh master row in increment mode starts with tick 0. The same zeroed
					// tick is also passed to updateListCacheRow below, so rows written in this
					// call get _tick 0.
					if (incrementMode) {
						tick = 0;
					}
					sql = "insert into cp_list_request_mstr (request,last_seq,page,entity_id,api_ns,api_name,expire,tick,global,_member_id) values(?,?,?,?,?,?,?,?,?,?)";
					Object[] args = { request, reqLastSeq, page, mEntityId, api.ns, api.name, expire, tick,
							globalString, memberId() };
					getDb().execSQL(sql, args);
					// Re-reads the master row to learn its autoincrement req. If nothing is found,
					// requestSeq stays 0.
					sql = "select req from cp_list_request_mstr where request=? and last_seq=? and page=" + page;
					Cursor rs = getDb().rawQuery(sql, new String[] { request, reqLastSeq });
					if (rs != null) {
						if (rs.moveToFirst()) { // 存在
							requestSeq = rs.getInt(rs.getColumnIndex("req"));
						}
						rs.close();
					}
				}
				res.close();
			}
			// 插入列表数据
			if (data != null) {
				// order is the position in data starting at 0, and arrayOfListRequest sorts by it.
				// In increment mode it restarts at 0 on each call, so appended rows reuse the
				// list_order values of earlier ones.
				int order = 0;
				// Only the row writes and links are in this transaction. The master-row insert or
				// update above has already been applied and is not rolled back if a row fails.
				getDb().beginTransaction();
				for (int i = 0; i < data.size(); i++) {
					Map<String, Object> row = (Map<String, Object>) data.get(i);
					// The schema and key-field checks run once, using the first row's fields. A
					// field that first appears in a later row is added by the SQLiteException
					// retry inside updateListCacheRow.
					if (i == 0) {
						checkTableFieldForApi(api, row, keyField);
						checkKeyField(api, keyField);
					}
					// cacheSeq is 0 when the row could not be written.
					int cacheSeq = updateListCacheRow(row, api, keyField, tick);
					/**
					 * 数据去重
					 */
					sql = String
							.format("select count(*) from cp_list_requestd_det where request_seq=%1$d and cache_seq=%2$d",
									requestSeq, cacheSeq);
					// Links a row only if this request does not already link that cache_seq. Two
					// records with the same key value map to the same cache row and get linked
					// once, within one response or across increments.
					Cursor rs = getDb().rawQuery(sql, null);
					if (rs != null) {
						rs.moveToNext();
						if (rs.getInt(0) == 0) {
							sql = "insert into cp_list_requestd_det (request_seq,cache_seq,list_order) values(?,?,?)";
							Object[] args = { requestSeq, cacheSeq, order };
							getDb().execSQL(sql, args);
						}
						rs.close();
						// order advances even for a skipped duplicate, so list_order keeps each
						// record's position in data.
						order++;
					}
				}
				getDb().setTransactionSuccessful();
			}
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			if (data != null) {
				try {
					// Commits if setTransactionSuccessful was reached and rolls back otherwise. If
					// the exception came before beginTransaction, any error from this call is
					// logged and ignored.
					getDb().endTransaction();
				} catch (Exception e) {
					LogHandler.w(getClass().getSimpleName(), "getDb().endTransaction() error 不影响使用" + e.getMessage());
				}
			}
			mSyncLock.unlock(); // unlock
		}
	}

	/**
	 * 异步更新列表缓存
	 * @param request Api请求
	 * @param api Api接口
	 * @param data 缓存数据
	 * @param globalVar 全局变量
	 * @param reqInfo 请求信息
	 */
	@TargetApi(3)
	public void updateListCacheAsync(final String request, final Api api, final List<Object> data,
			final Map<String, Object> globalVar, final Map<String, Object> reqInfo) {

		// The write happens later on a background thread, and it changes globalVar and the row
		// maps in place. The caller should not modify them after handing them over.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... arg0) {
				try {
					updateListCache(request, api, data, globalVar, reqInfo);
				} catch (Exception e) {
					LogHandler.w(getClass().getSimpleName(), "getDb().updateListCache() error 不影响使用" + e.getMessage());
				}
				return null;
			}
		}.execute();
	}

	/**
	 * 更新列表缓存行
	 * @param row 行
	 * @param api Api接口
	 * @param keyField 关键字
	 * @param tick 时间核
	 * @return 缓存序列
	 */
	private int updateListCacheRow(Map<String, Object> row, Api api, String keyField, long tick) {
		// On an SQLiteException the missing columns are added and the write is tried once more.
		// The retry sees the row already converted by updateListCacheTable, so nested values are
		// typed varchar. A second failure yields 0.
		String tableName = tableNameForApi(api);

		int seq;
		try {
			seq = updateListCacheTable(row, tick, tableName, keyField);
		} catch (SQLiteException e) {
			checkTableFieldForApi(api, row, keyField);
			try {
				seq = updateListCacheTable(row, tick, tableName, keyField);
			} catch (Exception e1) {
				e1.printStackTrace();
				seq = 0;
			}
		}

		return seq;
	}

	/**
	 * 更新列表缓存表
	 * @param row 行
	 * @param tick 时间戳
	 * @param tableName 表名
	 * @param keyField 关键字
	 * @return 缓存序列
	 * @throws SQLiteException 异常
	 */
	private int updateListCacheTable(Map<String, Object> row, long tick, String tableName, String keyField)
			throws SQLiteException {
		int seq;
		// value转义处理
		Set<String> fields = row.keySet();
		Iterator<String> iterator = fields.iterator();
		while (iterator.hasNext()) {
			String field = iterator.next();
			Object val = row.get(field);
			if (val instanceof Map) {
				try {
					String rawValue = JsonUtils.map2jsonStr((Map<String, Object>) val);
					rawValue = CACHE_MAP_TRANLATED_SUFFIX + rawValue;
					row.put(field, rawValue);
				} catch (Exception e) {
					// If serialization fails, toString() is stored without a marker, so the value
					// reads back as a plain string.
					row.put(field, val.toString());
					Logger.w(getClass(), e.getMessage() + "");
				}
			} else if (val instanceof List) {
				try {
					String rawValue = JsonUtils.obj2json(val);
					rawValue = CACHE_LIST_TRANLATED_SUFFIX + rawValue;
					row.put(field, rawValue);
				} catch (Exception e) {
					row.put(field, val.toString());
					Logger.w(getClass(), e.getMessage() + "");
				}
			}
		}
		try {
			String keyValue = "";
			// With a key field, the row is looked up by entity id and key value. If the row lacks
			// that field, toString() throws NullPointerException, which the generic catch turns
			// into 0.
			if (!StringUtils.isEmpty(keyField)) {
				keyValue = row.get(keyField).toString();
				String sql = String.format("select _cache_seq from %1$s where _entity_id=%2$d and %3$s=?",
						tableName, mEntityId, quoteIdentifier(keyField));
				Cursor res = getDb().rawQuery(sql, new String[] { keyValue });
				// 更新
				if (res != null) {
					// The existing row is updated in place. o holds the member id, the key, and
					// then the values in keySet iteration order. The same iteration builds the SET
					// clause, so placeholders and values line up. The tick is written directly
					// into the SQL text.
					if (res.moveToFirst()) {
						seq = res.getInt(0);
						StringBuffer upd = new StringBuffer();
						upd.append(String.format("update %1$s set _member_id=?,_key=?,", tableName));
						Object[] o = new Object[row.size() + 2];
						o[0] = String.valueOf(memberId());
						o[1] = keyValue;
						int i = 2;
						iterator = fields.iterator();
						while (iterator.hasNext()) {
							String field = iterator.next();
							upd.append(quoteIdentifier(toDbField(field)) + "=?,");
							o[i] = row.get(field);
							i++;
						}
						upd.append(String.format("_tick='%1$d' where _cache_seq=%2$d", tick, seq));
						Logger.i(getClass(), upd.toString());
						getDb().execSQL(upd.toString(), o);
						res.close();
						return seq;
					}
					res.close();
				}
			}
			// Insert path, used when there is no key field or no existing row. For example, row
			// {a:1, "b.c":"x"} becomes insert into T (_entity_id,_member_id,_key,`a`,`b__c`,_tick)
			// values (E,?,?,?,?,tick). The entity id and tick are formatted in, and the other
			// values are bound.
			StringBuffer ins = new StringBuffer();
			ins.append(String.format("insert into %1$s (_entity_id,_member_id,_key,", tableName));
			StringBuffer values = new StringBuffer();
			values.append(String.format(" values (%1$d,?,?,", mEntityId));
			Object[] o = new Object[row.size() + 2];
			o[0] = String.valueOf(memberId());
			o[1] = keyValue;
			int i = 2;
			iterator = fields.iterator();
			while (iterator.hasNext()) {
				String field = iterator.next();
				ins.append(quoteIdentifier(toDbField(field)) + ",");
				values.append("?,");
				o[i] = row.get(field);
				i++;
			}
			ins.append("_tick)");
			values.append(tick + ")");
			ins.append(values);
			Logger.d(getClass(), ins.toString());

			getDb().execSQL(ins.toString(), o);
			// _cache_seq is INTEGER PRIMARY KEY, so it is the rowid. last_insert_rowid() returns
			// the same value on every row of this select, and the first one is taken.
			String sql = "select last_insert_rowid() from " + tableName;
			Cursor rs = getDb().rawQuery(sql, null);
			if (rs != null) {
				if (rs.moveToFirst()) {
					seq = rs.getInt(0);
					rs.close();
					return seq;
				}
				rs.close();
				Logger.e(getClass(), "no rowid found");
				return 0;
			}
			return 0;
		} catch (SQLiteException e) { // 缓存表，数据结构有变
			throw e;
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
			return 0;
		}
	}

	/**
	 * 获取Api对应得缓存表名称
	 * @param api Api接口
	 * @param row 行
	 * @param keyField 关键字
	 * @return 缓存表名称
	 */
	private String cacheTableForApi(Api api, Map<String, Object> row, String keyField) {
		// Builds the table only when it is missing. It has fixed bookkeeping columns plus one
		// nullable column per row field, typed by guessDict.
		String tableName = tableNameForApi(api);
		DbManager dbmanager = DbManager.instance();
		if (!dbmanager.existTable(tableName)) {
			Map<String, String> dict = guessDict(row);
			StringBuffer sql = new StringBuffer();
			sql.append(String
					.format("create table %1$s (_cache_seq INTEGER PRIMARY KEY AUTOINCREMENT ,"
							+ "_entity_id int not null default 0," + "_member_id int not null default 0,"
							+ "_key varchar not null default 0,"
							+ "_last_update timestamp not null default (datetime('now', 'localtime')),"
							+ "_tick int not null default 0,", tableName));

			Set<String> fields = dict.keySet();
			Iterator<String> iterator = fields.iterator();
			while (iterator.hasNext()) {
				String field = iterator.next();
				String type = dict.get(field);
				sql.append(String.format(" %1$s %2$s default null,", quoteIdentifier(field), type));
			}
			// Drops the trailing comma left by the column loop before closing the column list.
			String create = sql.substring(0, sql.length() - 1) + ")";
			Logger.d(getClass(), create);
			getDb().execSQL(create);
			/**
			 * 为 _entity_id,_key 建立索引
			 */
			String index = "create index if not exists " + tableName + "_key on " + tableName + "(_entity_id,_key)";
			Logger.d(getClass(), index);
			// The (_entity_id,_key) index serves lookups such as dataForListRequest and the
			// key-based deletes.
			getDb().execSQL(index);
		}
		return tableName;
	}

	/**
	 * 检查Api对应的表字段的正确性
	 * @param api Api接口
	 * @param row 行
	 * @param keyField 关键字
	 * @return 缓存表名称
	 */
	private String checkTableFieldForApi(Api api, Map<String, Object> row, String keyField) {
		String tableName = tableNameForApi(api);
		// Columns of an existing table are only ever added, never retyped. A field that was first
		// seen as int stays int even if later values are strings.
		if (!DbManager.instance().existTable(tableName)) {
			tableName = cacheTableForApi(api, row, keyField);
		} else {
			Map<String, String> dict = guessDict(row);
			Set<String> keys = dict.keySet();
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()) {
				String field = iterator.next();
				// guessDict keys are already in database form (dots replaced), so the existence
				// check uses the stored column name.
				if (!DbManager.existColumn(getDb(), tableName, field)) {
					StringBuffer sql = new StringBuffer();
					sql.append("alter table " + tableName + " add ").append(quoteIdentifier(field) + " ")
							.append((String) dict.get(field) + " default null");
					Logger.i(getClass(), sql.toString());
					getDb().execSQL(sql.toString());
				}
			}
		}
		return tableName;
	}

	/**
	 * 检验关键字，关键字变化时清空缓存表并重建唯一索引
	 * 
	 * @param api Api接口
	 * @param keyField 关键字
	 */
	private void checkKeyField(Api api, String keyField) {
		// No-op when keyField is empty or matches the recorded key field, ignoring case.
		if (StringUtils.isEmpty(keyField)) {
			return;
		}
		String oldKey = getKeyField(api);
		// For an API's first keyed write, oldKey is "", so no index is dropped. The delete then
		// clears the table and the unique index is created.
		if (keyField.equalsIgnoreCase(oldKey)) {
			return;
		}
		String tableName = tableNameForApi(api);
		String sql;
		if (!StringUtils.isEmpty(oldKey)) {
			sql = "drop index " + quoteIdentifier(tableName + "_i_" + oldKey);
			getDb().execSQL(sql);
		}
		// Clears the whole table for all entities, because rows keyed by the old field cannot
		// satisfy the new unique index. Link rows of earlier requests are left pointing at
		// cache_seq values that no longer exist, so joins for them return nothing.
		sql = "delete from " + tableName;
		getDb().execSQL(sql);
		// The unique (_entity_id, key) index means one row per key value per entity. The update
		// path of updateListCacheTable relies on that.
		sql = "create unique index if not exists " + quoteIdentifier(tableName + "_i_" + keyField) + " on "
				+ tableName + "(_entity_id," + quoteIdentifier(keyField) + " )";
		getDb().execSQL(sql);
		// Records the key field so the next call can detect a change.
		sql = "replace into cp_req_dict(api_ns,api_name,key_field) values(?,?,?) ";
		Object[] args = { api.ns, api.name, keyField };
		getDb().execSQL(sql, args);
	}

	/**
	 * 获取关键字
	 * @param api Api接口
	 * @return 关键字
	 */
	private String getKeyField(Api api) {
		// Returns "" when no key field was ever recorded for this API.
		String sql = "select key_field from cp_req_dict where api_ns=? and api_name=?";
		Cursor res = getDb().rawQuery(sql, new String[] { api.ns, api.name });
		if (res != null) {
			if (res.moveToNext()) {
				String string = res.getString(0);
				res.close();
				return string;
			}
			res.close();
		}
		return "";
	}

	/**
	 * 更新列表缓存更新时间
	 * @param tick 时间核
	 * @param request 请求
	 */
	public void updateTickforListRequest(long tick, String request) {
		mSyncLock.lock(); // lock

		try {
			// Updates every master row for this request, across all pages, lastSeq values and
			// members.
			String sql = "update cp_list_request_mstr set tick=" + tick + " where request=?";
			getDb().execSQL(sql, new Object[] { request });
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			mSyncLock.unlock(); // unlock
		}
	}

	/**
	 * 更新列表缓存过期状态
	 * @param expire 过期时间
	 * @param api 过期Api
	 */
	public void updateExpireforList(long expire, Api api) {
		// Takes a relative lifetime; updateExpire converts it to absolute time.
		updateExpire("cp_list_request_mstr", expire, api);
	}

	/**
	 * 更新详细列表缓存过期状态
	 * @param expire 过期时间
	 * @param api 过期Api
	 */
	public void updateExpireforDetail(long expire, Api api) {
		updateExpire("cp_detail_cache", expire, api);
	}

	/**
	 * 更新列表缓存过期状态
	 * @param expire 过期时间
	 * @param request 请求
	 */
	public void updateExpireforListRequest(long expire, String request) {
		updateExpire("cp_list_request_mstr", expire, request);
	}

	/**
	 * 更新详细缓存过期状态
	 * @param expire 过期时间
	 * @param request 请求
	 */
	public void updateExpireforDetailRequest(long expire, String request) {
		updateExpire("cp_detail_cache", expire, request);
	}

	/**
	 * 更新缓存过期时间
	 * @param table 数据库表
	 * @param expire 过期时间
	 * @param request 请求
	 */
	private void updateExpire(String table, long expire, String request) {
		mSyncLock.lock(); // lock

		long expireTime = expireTime(expire);
		try {
			// Updates every row of the given table whose request matches.
			String sql = "update " + table + " set expire=" + expireTime + " where request=?";
			getDb().execSQL(sql, new Object[] { request });
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			mSyncLock.unlock(); // unlock
		}
	}

	/**
	 * 更新缓存过期状态
	 * @param table 数据库表
	 * @param expire 过期时间
	 * @param api 过期Api
	 */
	private void updateExpire(String table, long expire, Api api) {
		mSyncLock.lock(); // lock

		long expireTime = expireTime(expire);
		try {
			// Filters only by namespace and name, so rows of every entity id for that API get the
			// new expiry.
			String sql = "update " + table + " set expire=" + expireTime + " " + " where api_ns=? and api_name=?";
			getDb().execSQL(sql, new Object[] { api.ns, api.name });
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			mSyncLock.unlock(); // unlock
		}
	}

	/**
	 * 判断详细表中是否存在请求数据
	 * @param request 请求
	 * @return true/存在
	 */
	public boolean existDetailRequest(String request) {
		mSyncLock.lock(); // lock

		boolean flag = false;
		try {
			// Counts only rows stored for the current member, whereas detailCacheField reads by
			// request alone.
			String sql = "select count(*) from cp_detail_cache where request=? and member_id=?";
			Cursor cursor = getDb().rawQuery(sql, new String[] { request, String.valueOf(memberId()) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					flag = cursor.getInt(0) > 0;
				}
				cursor.close();
			}
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			mSyncLock.unlock(); // unlock
		}
		return flag;
	}

	/**
	 * 判断是否过期
	 * @param expire 过期时间
	 * @return true/被判断为过期
	 */
	public boolean isDateExpire(long expire) {
		long now = System.currentTimeMillis() / 1000;
		// A value equal to now already counts as expired. 0, as set by setExpireForApi, is always
		// expired.
		return (expire <= now);
	}

	/**
	 * 校验详细请求缓存是否过期
	 * @param request 请求
	 * @return true/已过期
	 */
	public boolean detailRequestExpired(String request) {
		// Defaults to expired. A missing row yields "", and Long.valueOf("") throws
		// NumberFormatException, which is swallowed, so the result stays true. A NULL column
		// yields null and also stays true.
		boolean expired = true;
		String expire = detailCacheField(kNdCacheFieldExpire, request, null, "0");
		if (expire != null) {
			try {
				expired = isDateExpire(Long.valueOf(expire));
			} catch (Exception e) {
			}
		}
		return expired;
	}

	/**
	 * 获取详细请求缓存更新时间
	 * @param request 请求
	 * @return 详细请求缓存更新时间
	 */
	public String tickForDetailRequest(String request) {
		// The key argument is ignored because request is non-null. Returns "" when no row exists.
		return detailCacheField(kNdCacheFieldTick, request, null, "0");
	}

	/**
	 * 获取详细缓存数据
	 * @param client 请求客户端
	 * @return 详细缓存数据
	 */
	public String detailCacheForRequest(String client) {
		return detailCacheField(kNdCacheFieldData, client);
	}

	/**
	 * 获取详细缓存对象
	 * @param key 键
	 * @param api Api接口
	 * @return 详细缓存对象
	 */
	public String detailCache(String key, Api api) {
		return detailCacheField(kNdCacheFieldData, api, key);
	}

	/**
	 * 获取详细缓存对象字段
	 * @param field 字段名
	 * @param client 请求客户端
	 * @return 详细缓存对象字段
	 */
	public String detailCacheField(String field, String client) {
		return detailCacheField(field, client, null, "0");
	}

	/**
	 * 获取详细缓存对象字段
	 * @param field 字段名
	 * @param api Api接口
	 * @param key 键
	 * @return 详细缓存对象字段
	 */
	public String detailCacheField(String field, Api api, String key) {
		return detailCacheField(field, null, api, key);
	}

	/**
	 * 获取详细缓存对象字段
	 * @param field 字段名
	 * @param request 请求
	 * @param api Api接口
	 * @param key 键
	 * @return 详细缓存对象字段
	 */
	public String detailCacheField(String field, String request, Api api, String key) {
		// A non-null request selects by request alone. Otherwise api and key select the row, and a
		// null api then throws inside the try and yields "". field is pasted into the SQL as a
		// column name, so it should be one of the kNdCacheField constants. The result is "" for no
		// row or an error, and null for a NULL column.
		mSyncLock.lock(); // lock
		String result = "";

		try {
			String sql;
			String[] args;
			if (request != null) {
				sql = "select " + field + " from cp_detail_cache where request=?";
				args = new String[] { request };
			} else {
				sql = "select " + field + " from cp_detail_cache where api_ns=? and api_name=? and key=?";
				args = new String[] { api.ns, api.name, key };
			}
			Cursor res = getDb().rawQuery(sql, args);
			if (res != null) {
				if (res.moveToFirst()) {
					result = res.getString(res.getColumnIndex(field));
				}
				res.close();
			}
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			mSyncLock.unlock(); // unlock
		}
		return result;
	}

	/**
	 * 获取详细缓存列表字段
	 * @param field 字段
	 * @param api Api接口
	 * @param keys key列表
	 * @return 详细缓存列表字段
	 */
	public List<String> detailCacheFieldList(String field, Api api, List<String> keys) {
		// An empty or null key list returns an empty list without touching the database.
		List<String> result = new ArrayList<String>();
		if (keys == null || keys.isEmpty()) {
			return result;
		}
		// key list-->?,?,?
		StringBuilder placeholders = new StringBuilder();
		String[] args = new String[keys.size() + 2];
		args[0] = api.ns;
		args[1] = api.name;
		for (int i = 0; i < keys.size(); i++) {
			placeholders.append(i == 0 ? "?" : ",?");
			// For keys [a,b,c] this builds "?,?,?" and args [ns, name, a, b, c]. Results come back
			// in database order, not key order, and missing keys are simply absent. Positions
			// therefore cannot be matched back to keys.
			args[i + 2] = String.valueOf(keys.get(i));
		}

		mSyncLock.lock(); // lock
		try {
			String sql = "select " + field + " from cp_detail_cache where api_ns=? and api_name=? and key in ("
					+ placeholders + ")";
			Cursor res = getDb().rawQuery(sql, args);
			if (res != null) {
				while (res.moveToNext()) {
					result.add(res.getString(0));
				}
				res.close();
			}
		} catch (Exception e) {
			Logger.w(getClass(), "detailCacheFieldList:" + e.getMessage());
		} finally {
			mSyncLock.unlock(); // unlock
		}
		return result;
	}

	/**
	 * 获取详细缓存对象列表
	 * @param api Api接口
	 * @param keys key列表
	 * @return 详细缓存对象列表
	 */
	public List<String> detailCacheList(Api api, List<String> keys) {
		return detailCacheFieldList(kNdCacheFieldData, api, keys);
	}

	/**
	 * 判断列表缓存中是否有请求
	 * @param request 请求
	 * @param lastSeq 最后的序列号
	 * @param page 页码
	 * @return true/存在
	 */
	public boolean existListRequest(String request, String lastSeq, int page) {
		mSyncLock.lock(); // lock
		boolean flag = false;
		try {
			// page is formatted into the SQL, and the check is limited to the current member's
			// master rows.
			String sql = "select count(*) from cp_list_request_mstr where request=? and last_seq=? and page=" + page
					+ " and _member_id=?";
			Cursor res = getDb().rawQuery(sql, new String[] { request, lastSeq, String.valueOf(memberId()) });
			if (res != null) {
				if (res.moveToFirst()) {
					flag = res.getInt(0) > 0;
				}
				res.close();
			}
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			mSyncLock.unlock(); // unlock
		}
		return flag;
	}

	/**
	 * 校验列表请求缓存是否过期
	 * @param request 请求
	 * @return true/已过期
	 */
	public boolean listRequestExpired(String request) {
		boolean expired = true;
		// Checks only the master row with empty lastSeq and page 0, i.e. the first page or
		// increment row. A missing row gives "" and counts as expired.
		String expire = listCacheField(kNdCacheFieldExpire, request, "", 0);
		if (!StringUtils.isEmpty(expire)) {
			try {
				expired = isDateExpire(Long.valueOf(expire));
			} catch (Exception e) {
			}
		}
		return expired;
	}

	/**
	 * 获取列表请求缓存更新时间
	 * @param request 请求
	 * @return 列表请求缓存更新时间
	 */
	public String tickForListRequest(String request) {
		// Same first-page row as listRequestExpired. Returns "" when absent.
		return listCacheField(kNdCacheFieldTick, request, "", 0);
	}

	/**
	 * 获取列表请求缓存更新时间
	 * @param request 请求
	 * @param lastSeq 最后序列号
	 * @param page 页码
	 * @return 列表请求缓存更新时间
	 */
	public String tickForListRequest(String request, String lastSeq, int page) {
		return listCacheField(kNdCacheFieldTick, request, lastSeq, page);
	}

	/**
	 * 获取列表请求缓存全局变量
	 * @param request 请求
	 * @param lastSeq 最后序列号
	 * @param page 页码
	 * @return 列表请求缓存全局变量
	 */
	public Map<String, Object> globalVarForListRequest(String request, String lastSeq, int page) {
		// Returns null when nothing is stored. The map includes the _last_seq entry written by
		// updateListCache.
		String global = listCacheField(kNdCacheFieldGlobalVar, request, lastSeq, page);
		Map<String, Object> resultMap = null;
		if (!StringUtils.isEmpty(global)) {
			Json2Std json = new Json2Std(global);
			resultMap = json.getResultMap();
		}
		return resultMap;
	}

	/**
	 * 获取列表请求缓存的指定字段
	 * @param field 字段名
	 * @param request 请求
	 * @param lastSeq 最后序列号
	 * @param page 页码
	 * @return 字段值
	 */
	public String listCacheField(String field, String request, String lastSeq, int page) {
		mSyncLock.lock(); // lock
		String result = "";
		try {
			// field is formatted in as a column name, while the other values are bound. Only the
			// current member's master rows match.
			String sql = String
					.format("select %1$s from cp_list_request_mstr where request=? and last_seq=? and page=%2$d and _member_id=?",
							field, page);
			Logger.d(getClass(), sql);
			Cursor res = getDb().rawQuery(sql, new String[] { request, lastSeq, String.valueOf(memberId()) });
			if (res != null) {
				if (res.moveToFirst()) {
					result = res.getString(res.getColumnIndex(field));
				}
				res.close();
			}
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			mSyncLock.unlock(); // unlock
		}
		return result;
	}

	/**
	 * 获取列表缓存某页的全部数据
	 * @param request 请求
	 * @param api Api接口
	 * @param lastSeq 最后序列号
	 * @param page 页码
	 * @param pageSize 页面尺寸
	 * @return 列表缓存数组
	 */
	public List<Map<String, Object>> arrayOfListRequest(String request, Api api, String lastSeq, int page, int pageSize) {
		mSyncLock.lock(); // lock
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		try {
			// 获取请求在请求表中的序列号
			String sql = String
					.format("select req from cp_list_request_mstr where request=? and last_seq=? and page=%1$d and _member_id=?",
							page);
			// requestSeq becomes -1 when no master row exists, so the join below matches nothing
			// and the result is empty.
			Cursor res = getDb().rawQuery(sql, new String[] { request, lastSeq, String.valueOf(memberId()) });
			int requestSeq = 0;
			if (res != null) {
				if (res.moveToFirst()) { // 存在
					requestSeq = res.getInt(res.getColumnIndex("req"));
				} else { // 不存在
					requestSeq = -1;
				}
				res.close();
			}

			String tableName = tableNameForApi(api);
			if (!existCacheTable(tableName)) {
				return result;
			}
			// 按请求的分页序列号，从请求表获取请求对应的数据
			String sql1;
			// Each page has its own master row, so page picks the master row here and no offset is
			// applied. pageSize only caps the count, and 0 returns every linked row. The per-API
			// rows themselves are not filtered by member.
			if (pageSize != 0) {
				sql1 = String
						.format("select %1$s.* from %2$s,cp_list_requestd_det where cache_seq=%3$s._cache_seq"
								+ " and request_seq=%4$d order by list_order limit %5$d", tableName,
								tableName, tableName, requestSeq, pageSize);
			} else {
				sql1 = String.format("select %1$s.* from %2$s,cp_list_requestd_det where cache_seq=%3$s._cache_seq"
						+ " and request_seq=%4$d order by list_order ", tableName, tableName, tableName, requestSeq);
			}
			querySqlToList(result, sql1);
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			mSyncLock.unlock(); // unlock
		}
		return result;
	}

	/**
	 * 查询SQL语句，将结果转换为列表
	 * @param keyValue 结果列表
	 * @param sql 查询语句
	 * @throws IOException
	 */
	private void querySqlToList(List<Map<String, Object>> keyValue, String sql) throws IOException {
		querySqlToList(keyValue, sql, null);
	}

	// Every column is read with getString, so numbers come back as strings. Marked values are
	// decoded back into a List or Map. Column names are converted back, so "b__c" becomes "b.c",
	// while single-underscore names such as _cache_seq stay unchanged.
	private void querySqlToList(List<Map<String, Object>> keyValue, String sql, String[] args) throws IOException {
		Logger.d(getClass(), sql);
		Cursor rs = getDb().rawQuery(sql, args);
		if (rs != null) {
			try {
				String[] fields = rs.getColumnNames();
				while (rs.moveToNext()) {
					Map<String, Object> row = new HashMap<String, Object>();
					for (int i = 0; i < fields.length; i++) {
						String name = fields[i];
						String rawValue = rs.getString(rs.getColumnIndex(name));
						Object o;
						if (rawValue != null && rawValue.startsWith(CACHE_LIST_TRANLATED_SUFFIX)) {
							o = JsonUtils.json2list(rawValue.substring(CACHE_LIST_TRANLATED_SUFFIX.length()));
						} else if (rawValue != null && rawValue.startsWith(CACHE_MAP_TRANLATED_SUFFIX)) {
							o = JsonUtils.json2map(rawValue.substring(CACHE_MAP_TRANLATED_SUFFIX.length()));
						} else {
							o = rawValue;
						}
						row.put(formDbField(name), o);
					}
					keyValue.add(row);
				}
			} finally {
				rs.close();
			}
		}
	}

	/**
	 * 获取缓存表的数据
	 * @param key 键
	 * @param api Api接口
	 * @return 第一条匹配的数据，无则为null
	 */
	public Map<String, Object> dataForListRequest(String key, Api api) {
		mSyncLock.lock(); // lock
		Map<String, Object> result = null;
		try {
			String tableName = tableNameForApi(api);
			if (!existCacheTable(tableName)) {
				return result;
			}

			// _key holds the key-field value, or "" for rows written without a key field. The
			// lookup spans all entities and members, and only the first match is returned.
			String sql = String.format("select * from %1$s where _key=?", tableName);
			List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
			querySqlToList(mapList, sql, new String[] { key });
			if (!mapList.isEmpty()) {
				result = mapList.get(0);
			}
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			mSyncLock.unlock(); // unlock
		}
		return result;
	}

	/**
	 * 删除接口的详细缓存与列表缓存
	 * @param api 待更新的请求
	 */
	public void dictExpire(Api api) {
		// The two deletes take the lock separately, so another thread can run between them.
		deleteDetailCache(api);
		deleteListCache(api);
	}

	/**
	 * 删除列表缓存
	 * @param keys
	 * @param request
	 * @param api
	 */
	public void deleteListCache(String keys, String request, Api api) {
		mSyncLock.lock(); // lock

		try {
			String tableName = tableNameForApi(api);
			if (!existCacheTable(tableName)) {
				return;
			}
			/**
			 * 删除由某请求引用的由某个key数组标识的行
			 */
			String sql = String
					.format("delete from cp_list_requestd_det where request_seq=(select req from cp_list_request_mstr where request=?) and cache_seq in ("
									+ " select _cache_seq from %1$s" + " where _entity_id=%2$d and _key in (%3$s) )",
							tableName, mEntityId, keys);
			getDb().execSQL(sql, new Object[] { request });
			sql = String.format("delete from %1$s where _entity_id=%2$d and _key in (%3$s) ", tableName, mEntityId,
					keys);
			getDb().execSQL(sql);
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			mSyncLock.unlock(); // unlock
		}
	}

	/**
	 * 删除列表缓存
	 * @param request 请求
	 */
	public void deleteListCacheWithRequest(String request) {
		// Takes no lock itself; updateListCache calls it while already holding the lock. Link rows
		// are deleted first because their subquery needs the master rows to still exist.
		String sql = String
				.format("delete from cp_list_requestd_det where request_seq in (select req from cp_list_request_mstr where request=?)");
		Logger.d(getClass(), "delete expire list cache : " + sql);
		getDb().execSQL(sql, new Object[] { request });
		sql = "delete from cp_list_request_mstr where request=?";
		Logger.d(getClass(), "delete expire list cache : " + sql);
		getDb().execSQL(sql, new Object[] { request });
	}

	// 删除接口
	public void deleteListCache(Api api) {
		mSyncLock.lock(); // lock

		try {
			// Deletes links, then master rows, then this entity's cached rows. The table is
			// dropped only when no entity has rows left in it.
			String sql = String
					.format("delete from cp_list_requestd_det where request_seq"
							+ " in (select req from cp_list_request_mstr where entity_id=%1$d and api_ns=? and api_name=?)",
							mEntityId);
			getDb().execSQL(sql, new Object[] { api.ns, api.name });
			sql = String
					.format("delete from cp_list_request_mstr where entity_id=%1$d and api_ns=? and api_name=?",
							mEntityId);
			getDb().execSQL(sql, new Object[] { api.ns, api.name });
			String tableName = tableNameForApi(api);
			if (existCacheTable(tableName)) {
				sql = String.format("delete from %1$s where _entity_id=%2$d ", tableName, mEntityId);
				getDb().execSQL(sql);
				sql = String.format("select count(*) from %1$s ", tableName);
				Cursor res = getDb().rawQuery(sql, null);
				if (res != null) {
					// count(*) always returns exactly one row, so this move lands on the count.
					res.moveToFirst();
					if (res.getInt(0) == 0) {
						sql = String.format("drop table if exists %1$s ", tableName);
						getDb().execSQL(sql);
					}
					res.close();
				}
			}
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			mSyncLock.unlock(); // unlock
		}
	}

	// 删除详细列表
	public void deleteDetailCache(Api api) {
		mSyncLock.lock(); // lock
		try {
			// Only this instance's entity rows are removed.
			String sql = String.format(
					"delete from cp_detail_cache where entity_id=%1$d and api_ns=? and api_name=?",
					mEntityId);
			getDb().execSQL(sql, new Object[] { api.ns, api.name });
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			mSyncLock.unlock(); // unlock
		}
	}

	// 删除无效的列表缓存请求
	private void deleteUnUsedListCache(Api api, int entityId) {
		String tableName = tableNameForApi(api);
		if (existCacheTable(tableName)) {
			// Removes this entity's cached rows that no remaining link of this API's master rows
			// references. It takes no lock; deleteExpiredTempCache calls it under the lock.
			String sql = String
					.format("delete from %1$s where _entity_id=%2$d and _cache_seq not in ("
							+ "select cache_seq from cp_list_requestd_det,cp_list_request_mstr where "
							+ "entity_id=%3$d and request_seq=cp_list_request_mstr.req and api_ns=? and api_name=?)",
							tableName, entityId, entityId);
			getDb().execSQL(sql, new Object[] { api.ns, api.name });
		}
	}

	// 删除过期临时缓存
	public void deleteExpiredTempCache() {
		mSyncLock.lock(); // lock
		long now = System.currentTimeMillis() / 1000;

		try {
			// The cutoff is 30 × 24 × 3600 = 2,592,000 seconds before now. Only entries whose
			// expiry passed more than 30 days ago are purged, and entries set to 0 by
			// setExpireForApi always qualify.
			long expire = now - 30 * 24 * 3600; // 30天前

			String sql = "select req,entity_id, api_ns, api_name from cp_list_request_mstr where expire<" + expire;
			Cursor rs = getDb().rawQuery(sql, null);
			// One Api object is reused for every row; its fields are overwritten on each pass.
			Api theApi = new Api();
			if (rs != null) {
				while (rs.moveToNext()) {
					int req = rs.getInt(rs.getColumnIndex("req"));
					int entityId = rs.getInt(rs.getColumnIndex("entity_id"));
					theApi.ns = rs.getString(rs.getColumnIndex("api_ns"));
					theApi.name = rs.getString(rs.getColumnIndex("api_name"));

					// For each stale master row, its links are deleted first, then the row itself,
					// and then the API's cached rows nobody references any more.
					sql = String.format("delete from cp_list_requestd_det where request_seq=%1$d", req);
					getDb().execSQL(sql);
					sql = String.format("delete from cp_list_request_mstr where req=%1$d", req);
					getDb().execSQL(sql);
					deleteUnUsedListCache(theApi, entityId);
				}
				rs.close();
				// Stale detail entries are removed only when the master query returned a cursor.
				sql = "delete from cp_detail_cache where expire<" + expire;
				getDb().execSQL(sql);
			}
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			mSyncLock.unlock(); // unlock
		}
	}

	/**
	 * 获取ApiNs对应的表名称由前缀"cache_"+"Namespace"+"_"+"Api_Name"表示
	 * @param api 接口
	 * @return String 表名称
	 */
	public String tableNameForApi(Api api) {
		// For example, ns "user" and name "list" give "cache_user_list". The name is never quoted
		// where it is used, so ns and name must be valid identifier characters.
		return "cache_" + api.ns + "_" + api.name;
	}

	/**
	 * 判断对应相应接口的表是否创建
	 * @param tableName 表名称
	 * @return bool 是否存在缓存表
	 */
	public boolean existCacheTable(String tableName) {
		DbManager dbmanager = DbManager.instance();
		return dbmanager.existTable(tableName);
	}

	/**
	 * 判断是接口对应的表是否创建
	 * @param api 接口名称
	 * @return 是否存在缓存表
	 */
	public boolean existCacheTable(Api api) {
		DbManager dbmanager = DbManager.instance();
		String tableName = tableNameForApi(api);
		return dbmanager.existTable(tableName);
	}

	/**
	 * 猜测API返回数据的结构
	 * @param row 行
	 * @return API返回数据结构
	 */
	public Map<String, String> guessDict(Map<String, Object> row) {
		// Integer maps to int, Double to double, and everything else (Long, Boolean, null, marker
		// strings) to varchar. For example, {"id":5,"score":1.5,"user.name":"x"} gives {id:int,
		// score:double, user__name:varchar}.
		Map<String, String> dict = new HashMap<String, String>();
		Set<String> keys = row.keySet();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			Object val = row.get(key);
			if (val instanceof Integer) {
				dict.put(toDbField(key), "int");
			} else if (val instanceof Double) {
				dict.put(toDbField(key), "double");
			} else {
				dict.put(toDbField(key), "varchar");
			}
		}
		return dict;
	}

	// 根据查询条件获取列表
	public List<Map<String, Object>> listResultWithCondition(String wc, Api api, int page, int pageSize) {
		// Without member restriction, rows of every member are returned.
		return listResultWithCondition(wc, api, false, page, pageSize);
	}

	public int listResultCountWithCondition(String wc, Api api, boolean memberRestrict) {
		String result = listResultFieldWithCondition("count(*)", wc, api, memberRestrict);
		// An empty result (missing table or error) counts as 0; otherwise the count text is
		// parsed.
		return TextUtils.isEmpty(result) ? 0 : Integer.parseInt(result);
	}

	// Takes no lock. wc is raw SQL and an empty one becomes " 1=1 ". field goes through toDbField,
	// so "count(*)" is unchanged and dotted names match their columns. The first column of the
	// first row is returned. With no rows, getString throws and the catch returns "".
	public String listResultFieldWithCondition(String field, String wc, Api api, boolean memberRestrict) {
		try {
			if (StringUtils.isEmpty(wc)) {
				wc = " 1=1 ";
			}
			String memberWc = "";
			if (memberRestrict) {
				// The member id is formatted in unquoted. For member 12 this gives " _member_id in
				// (12,0) and ", which also admits rows stored with member 0.
				memberWc = String.format(" _member_id in (%1$s,0) and ", memberId());
			}
			String tableName = tableNameForApi(api);
			if (!existCacheTable(tableName)) {
				return "";
			}
			String sql = String.format("select %1$s from %2$s where %3$s %4$s ", toDbField(field), tableName,
					memberWc, wc);
			Cursor rs = getDb().rawQuery(sql, null);
			String s = "";
			if (rs != null) {
				rs.moveToNext();
				s = rs.getString(0);
				rs.close();
				return s;
			}
			return "";
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
			return "";
		}
	}

	/**
	 * 获取条件查询的固定页大小列表
	 * @param wc where条件
	 * @param api api接口
	 * @param memberRestrict 成员校验
	 * @param page 第几页
	 * @param pageSize 页面大小
	 * @return 结果列表
	 */
	public List<Map<String, Object>> listResultWithCondition(String wc, Api api, boolean memberRestrict, int page,
			int pageSize) {
		mSyncLock.lock(); // lock
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		try {
			if (StringUtils.isEmpty(wc)) {
				wc = " 1=1 ";
			}
			String memberWc = "";
			if (memberRestrict) {
				memberWc = String.format(" _member_id in (%1$s,0) and ", memberId());
			}
			String tableName = tableNameForApi(api);
			if (!existCacheTable(tableName)) {
				return result;
			}
			// page is zero-based. For example, page 2 with pageSize 20 gives limit 20 offset 40.
			String sql = String.format("select * from %1$s where %2$s %3$s limit %4$d offset %5$d ", tableName,
					memberWc, wc, pageSize, page * pageSize);
			// pageSize 0 replaces the query with one that has no limit or offset.
			if (pageSize == 0) { // 无分页
				sql = String.format("select * from %1$s where  %2$s %3$s", tableName, memberWc, wc);
			}
			querySqlToList(result, sql);
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			mSyncLock.unlock(); // unlock
		}
		return result;
	}

	private String memberId() {
		return MemberWrapper.instance().getId();
	}

	/**
	 * 
	 * 设置某个接口的缓存全部过期
	 * @param api
	 */
	public void setExpireForApi(Api api) {
		mSyncLock.lock(); // lock
		try {
			// Setting expire to 0 makes both expiry checks report expired at once. It affects all
			// entities for the API, and deleteExpiredTempCache will later purge these rows.
			String sql = "update cp_list_request_mstr set expire=0 where api_ns=? and api_name=?";
			Object[] args = { api.ns, api.name };
			getDb().execSQL(sql, args);
			sql = "update cp_detail_cache set expire=0 where api_ns=? and api_name=?";
			getDb().execSQL(sql, args);
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			mSyncLock.unlock(); // unlock
		}
	}

	/**
	 * 删除指定命名空间的缓存
	 * @param apiNs 接口命名空间
	 */
	public void deleteCacheForApiNs(String apiNs) {
		mSyncLock.lock(); // lock
		try {
			// Links are deleted first because their subquery needs the master rows. The per-API
			// cache_ tables are left untouched.
			getDb().execSQL("delete from cp_list_requestd_det where request_seq in "
					+ "(select req from cp_list_request_mstr where api_ns=?)", new Object[] { apiNs });
			deleteCacheForApiNs("cp_list_request_mstr", apiNs);
			deleteCacheForApiNs("cp_detail_cache", apiNs);
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			mSyncLock.unlock(); // unlock
		}
	}

	// Takes no lock; deleteCacheForApiNs(String) calls it while holding it.
	private void deleteCacheForApiNs(String tableName, String apiNs) {
		String sql = "delete from " + tableName + " " + "where api_ns=?";
		getDb().execSQL(sql, new Object[] { apiNs });
	}

	/**
	 * 添加需要预更新的请求
	 * @param api 接口
	 * @param param 请求参数
	 */
	public void addInformWithApiNs(Api api, String param) {
		boolean recordExist = false;
		mSyncLock.lock(); // lock
		try {
			// The existence check ignores entity_id. The insert leaves entity_id at its column
			// default, and the update rewrites param on every matching row.
			Cursor res = getDb().rawQuery("select count(*) from cp_inform where api_ns=? and api_name=?",
					new String[] { api.ns, api.name });
			if (res != null) {
				if (res.moveToFirst() && res.getInt(0) > 0) {
					recordExist = true;
				}
				// 如果列表中存在当前请求，则更新该请求的param字段
				if (recordExist) {
					String sql = "update cp_inform set param=? where api_ns=? and api_name=?";
					Object[] args = { param, api.ns, api.name };
					Logger.d(getClass(), "update:" + sql);
					getDb().execSQL(sql, args);
				} else {
					String sql = "insert into cp_inform(api_ns,api_name,param) values(?,?,?)";
					Object[] args = { api.ns, api.name, param };

					Logger.d(getClass(), "insert:" + sql);
					getDb().execSQL(sql, args);
				}
				// If rawQuery returned null, nothing is written.
				res.close();
			}

		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			mSyncLock.unlock(); // unlock
		}
	}

	/**
	 * 删除预请求列表中的指定api请求
	 * @param api
	 */
	public void deleteInformWithApiNs(Api api) {
		mSyncLock.lock(); // lock
		try {
			String sql = "delete from cp_inform where api_ns=? and api_name=?";
			Logger.d(getClass(), "delete:" + sql);
			Object[] args = { api.ns, api.name };
			getDb().execSQL(sql, args);
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			mSyncLock.unlock(); // unlock
		}
	}

	/**
	 * 获取预请求列表
	 * @return 预请求列表
	 */
	public List<Map<String, Object>> informList() {
		mSyncLock.lock(); // lock
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		try {
			String sql = "select * from cp_inform ";
			Cursor rs = getDb().rawQuery(sql, null);
			if (rs != null) {
				// param is returned under the key "api_param"; api_ns and api_name keep their
				// column names.
				if (rs.moveToFirst()) {
					do {
						Map<String, Object> tmp = new HashMap<String, Object>();
						tmp.put("api_ns", rs.getString(rs.getColumnIndex("api_ns")));
						tmp.put("api_name", rs.getString(rs.getColumnIndex("api_name")));
						tmp.put("api_param", rs.getString(rs.getColumnIndex("param")));
						result.add(tmp);
					} while (rs.moveToNext());
				}
				rs.close();
			}
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage() + "");
		} finally {
			mSyncLock.unlock(); // unlock
		}
		return result;
	}

	private String toDbField(String value) {
		// "a.b" becomes "a__b", and formDbField reverses it. A field name that already contains
		// "__", such as "x__y", is stored as is but reads back as "x.y".
		return value.replace(".", "__");
	}

	private String formDbField(String value) {
		return value.replace("__", ".");
	}

	private String quoteIdentifier(String name) {
		// Wraps the name in backticks and doubles any backtick inside it. For example, a`b becomes
		// `a``b`, so the name is read as a single identifier.
		return "`" + name.replace("`", "``") + "`";
	}
}
