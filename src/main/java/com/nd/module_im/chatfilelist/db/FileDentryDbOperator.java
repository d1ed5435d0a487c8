/*
 * Keeps a local SQLite copy of chat file entries, in the table DentryTable describes, through one
 * shared instance. FileDentry objects are turned into ContentValues for writes and rebuilt from
 * cursor rows for reads; the file-detail columns are written and read only when the entry has an
 * inode id. Public methods return -1, null or false when no database handle was obtained. They
 * lock on the database object so calls from different threads don't interleave; the private UnSyn
 * helpers rely on the caller to hold that lock.
 */
package com.nd.module_im.chatfilelist.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.module_im.chatfilelist.bean.FileDentry;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class FileDentryDbOperator {
	/**
	 * Created lazily by getInstance and cleared by close, after which the next getInstance builds
	 * a new instance.
	 */
	private static FileDentryDbOperator instance;
	/**
	 * Handle taken from UDataBase when the instance is built; it stays null if
	 * UDataBase.getInstance returns null, and then every public method returns its empty result.
	 */
	private SQLiteDatabase mDb;
	
	/**
	 * The outer check skips locking once the instance exists; the inner check stops two threads
	 * that both passed the outer check from each creating an instance.
	 */
	public static FileDentryDbOperator getInstance() {
		if (instance == null) {
			synchronized (FileDentryDbOperator.class) {
				if (instance == null) {
					instance = new FileDentryDbOperator();
				}
			}
		}
		return instance;
	}
	
	private FileDentryDbOperator(){
		if (mDb == null){
			UDataBase udb = UDataBase.getInstance();
			if (udb != null){
				mDb = udb.getDb();
			}
		}
	}
	
	/**
	 * Rebuilds a FileDentry from the cursor's current row. Stored id strings become UUIDs only
	 * when they are non-empty, so NULL id columns leave the id unset.
	 */
	private FileDentry getDentryInfoFromCursor(Cursor c) {
		if (c == null) {
			return null;
		}
		FileDentry dentry = new FileDentry();

		String dentryId = c.getString(c.getColumnIndex(DentryTable.FileInfoColumns.DENTRY_ID));//String
		if (!TextUtils.isEmpty(dentryId)){
			dentry.setDentryId(UUID.fromString(dentryId));
		}
		String serviceId = c.getString(c.getColumnIndex(DentryTable.FileInfoColumns.SERVICE_ID));//String
		if (!TextUtils.isEmpty(serviceId)){
			dentry.setServiceId(UUID.fromString(serviceId));
		}
		String parentId = c.getString(c.getColumnIndex(DentryTable.FileInfoColumns.PARENT_ID));//String
		if (!TextUtils.isEmpty(parentId)){
			dentry.setParentId(UUID.fromString(parentId));	
		}
		String path = c.getString(c.getColumnIndex(DentryTable.FileInfoColumns.PATH));//String
		dentry.setPath(path);
		int type = c.getInt(c.getColumnIndex(DentryTable.FileInfoColumns.TYPE));//Integer
		dentry.setType(type);
		String name = c.getString(c.getColumnIndex(DentryTable.FileInfoColumns.NAME));//String
		dentry.setName(name);
		String otherName = c.getString(c.getColumnIndex(DentryTable.FileInfoColumns.OTHER_NAME));//String
		dentry.setOtherName(otherName);
		int scope = c.getInt(c.getColumnIndex(DentryTable.FileInfoColumns.SCOPE));//Integer
		dentry.setScope(scope);
		long uid = c.getLong(c.getColumnIndex(DentryTable.FileInfoColumns.UID));//Long
		dentry.setUid(uid);
		int hits = c.getInt(c.getColumnIndex(DentryTable.FileInfoColumns.HITS));//Integer
		dentry.setHits(hits);
		long createAt = c.getLong(c.getColumnIndex(DentryTable.FileInfoColumns.CREATE_AT));//Long
		dentry.setCreateAt(createAt);
		long updateAt = c.getLong(c.getColumnIndex(DentryTable.FileInfoColumns.UPDATE_AT));//Long
		dentry.setUpdateAt(updateAt);
		long expireAt = c.getLong(c.getColumnIndex(DentryTable.FileInfoColumns.EXPIRE_AT));//Long
		dentry.setExpireAt(expireAt);
		int flag = c.getInt(c.getColumnIndex(DentryTable.FileInfoColumns.FLAG));//Integer
		dentry.setFlag(flag);
		String iNodeId = c.getString(c.getColumnIndex(DentryTable.FileInfoColumns.INODE_ID));//String
		if (!TextUtils.isEmpty(iNodeId)){
			dentry.setINodeId(UUID.fromString(iNodeId));
		}
		// The file-detail columns are read only for rows that have an inode id, matching the write
		// side, which stores them only when the inode id is set.
		if (!TextUtils.isEmpty(iNodeId)){
			String md5 = c.getString(c.getColumnIndex(DentryTable.FileInfoColumns.MD5));//String
			dentry.setMd5(md5);
			long size = c.getLong(c.getColumnIndex(DentryTable.FileInfoColumns.SIZE));//Long
			dentry.setSize(size);
			String mime = c.getString(c.getColumnIndex(DentryTable.FileInfoColumns.MIME));//String
			dentry.setMIME(mime);
			String ext = c.getString(c.getColumnIndex(DentryTable.FileInfoColumns.EXT));//String
			dentry.setExt(ext);
			int links = c.getInt(c.getColumnIndex(DentryTable.FileInfoColumns.LINKS));//Integer
			dentry.setLinks(links);
			String ip = c.getString(c.getColumnIndex(DentryTable.FileInfoColumns.IP));//String
			dentry.setIP(ip);
			long nodeCreatetAt = c.getLong(c.getColumnIndex(DentryTable.FileInfoColumns.NODE_CREATE_AT));//Long
			dentry.setCreateAt(nodeCreatetAt);
		}
		
		int contactType = c.getInt(c.getColumnIndex(DentryTable.FileInfoColumns.CONTACT_TYPE));//Integer
		dentry.setContactType(contactType);
		long contactId = c.getLong(c.getColumnIndex(DentryTable.FileInfoColumns.CONTACT_ID));//Long
		dentry.setContactId(contactId);
		
		return dentry;
	}
	
	/**
	 * Maps a FileDentry to column values. Null ids are left out rather than written as NULL, so an
	 * update keeps the row's old id values; the inode group of columns is likewise left out when
	 * the inode id is null.
	 */
	private ContentValues getValuesFromFileInfo(FileDentry dentry) {
		ContentValues cv = new ContentValues();
		if (dentry.getDentryId() != null){
			cv.put(DentryTable.FileInfoColumns.DENTRY_ID, dentry.getDentryId().toString());
		}
		if (dentry.getServiceId() != null){
			cv.put(DentryTable.FileInfoColumns.SERVICE_ID, dentry.getServiceId().toString());
		}
		if (dentry.getParentId() != null){
			cv.put(DentryTable.FileInfoColumns.PARENT_ID, dentry.getParentId().toString());
		}
		cv.put(DentryTable.FileInfoColumns.PATH, dentry.getPath());
		cv.put(DentryTable.FileInfoColumns.TYPE, dentry.getType());
		cv.put(DentryTable.FileInfoColumns.NAME, dentry.getName());
		cv.put(DentryTable.FileInfoColumns.OTHER_NAME, dentry.getOtherName());
		cv.put(DentryTable.FileInfoColumns.SCOPE, dentry.getScope());
		cv.put(DentryTable.FileInfoColumns.UID, dentry.getUid());
		cv.put(DentryTable.FileInfoColumns.HITS, dentry.getHits());
		cv.put(DentryTable.FileInfoColumns.CREATE_AT, dentry.getCreateAt());
		cv.put(DentryTable.FileInfoColumns.UPDATE_AT, dentry.getUpdateAt());
		cv.put(DentryTable.FileInfoColumns.EXPIRE_AT, dentry.getExpireAt());
		cv.put(DentryTable.FileInfoColumns.FLAG, dentry.getFlag());
		UUID iNodeId = dentry.getINodeId();
		if (iNodeId != null){
			cv.put(DentryTable.FileInfoColumns.INODE_ID, iNodeId.toString());
			cv.put(DentryTable.FileInfoColumns.MD5, dentry.getMd5());
			cv.put(DentryTable.FileInfoColumns.SIZE, dentry.getSize());
			cv.put(DentryTable.FileInfoColumns.MIME, dentry.getMIME());
			cv.put(DentryTable.FileInfoColumns.EXT, dentry.getExt());
			cv.put(DentryTable.FileInfoColumns.LINKS, dentry.getLinks());
			cv.put(DentryTable.FileInfoColumns.IP, dentry.getIP());
			cv.put(DentryTable.FileInfoColumns.NODE_CREATE_AT, dentry.getCreateAt());
		}
		cv.put(DentryTable.FileInfoColumns.CONTACT_TYPE, dentry.getContactType());
		cv.put(DentryTable.FileInfoColumns.CONTACT_ID, dentry.getContactId());
		
		return cv;
	}

	/**
	 * 根据父目录获取file信息，场景为：取某交互目录下文件列表
	 * @param pDentryId
	 * @return
	 */
	public List<FileDentry> getList(String pDentryId) {
		if (mDb == null) {
			return null;
		}
		List<FileDentry> dentryList = new LinkedList<FileDentry>();
		// Android rejects null bind arguments, so pDentryId must be non-null. Rows come back in
		// table order, and an empty list is returned when none match.
		String selection = DentryTable.FileInfoColumns.PARENT_ID+"=?";
		String[] selectionArgs = new String[] { 
				pDentryId
		};
		synchronized (mDb) {
			Cursor cursor = mDb.query(DentryTable.FILE_INFO_TABLE, null, selection, selectionArgs, null, null, null);
			while (cursor.moveToNext()) {
				FileDentry fileInfo = getDentryInfoFromCursor(cursor);
				dentryList.add(fileInfo);
			}
			cursor.close();
		}
		return dentryList;
	}
	
	/**
	 * 根据联系人获取file信息，场景为：取某交互所有文件列表
	 * @param contactType
	 * @param contactId
	 * @return
	 */
	public List<FileDentry> getList(int contactType, long contactId) {
		if (mDb == null) {
			return null;
		}
		List<FileDentry> dentryList = new LinkedList<FileDentry>();
		String selection = DentryTable.FileInfoColumns.CONTACT_TYPE+"=? AND "
		+DentryTable.FileInfoColumns.CONTACT_ID+"=?";
		// Both values are bound as decimal strings; for example, type 2 and id 10086 bind as "2"
		// and "10086".
		String[] selectionArgs = new String[] { 
				contactType+"", contactId+"",
		};
		synchronized (mDb) {
			Cursor cursor = mDb.query(DentryTable.FILE_INFO_TABLE, null, selection, selectionArgs, null, null, null);
			while (cursor.moveToNext()) {
				FileDentry fileInfo = getDentryInfoFromCursor(cursor);
				dentryList.add(fileInfo);
			}
			cursor.close();
		}
		return dentryList;
	}
	
	/**
	 * Overwrites the row with the same dentry_id and returns the number of rows changed;
	 * dentry.getDentryId() must be non-null.
	 */
	private int updateUnSyn(FileDentry dentry){
		if (mDb == null) {
			return -1;
		}
		ContentValues cv = getValuesFromFileInfo(dentry);
		//更新条件
		String whereClause = DentryTable.FileInfoColumns.DENTRY_ID+"=?";
		String[] whereArgs = {dentry.getDentryId().toString()};
		int ret = mDb.update(DentryTable.FILE_INFO_TABLE, cv, whereClause, whereArgs);
		return ret;
	}
	
	/**
	 * Inserts a new row and returns its row id, or -1 when SQLiteDatabase.insert fails, for
	 * example on a duplicate dentry_id.
	 */
	private long addUnSyn(FileDentry dentry){
		if (mDb == null){
			return -1;
		}
		ContentValues cv = getValuesFromFileInfo(dentry);
		long ret = mDb.insert(DentryTable.FILE_INFO_TABLE, null, cv);
		return ret;
	}
	
	/**
	 * Chooses update or insert by first checking whether a row with this dentry_id exists. The
	 * return value differs by branch: the number of rows changed for an update, or the new row id
	 * cast to int for an insert.
	 */
	private int saveOrUpdateUnSyn(FileDentry dentry){
		if (mDb == null){
			return -1;
		}
		String selection = DentryTable.FileInfoColumns.DENTRY_ID+"=?";
		String[] selectionArgs = {dentry.getDentryId().toString()};
		Cursor cursor = mDb.query(DentryTable.FILE_INFO_TABLE, null, selection, selectionArgs, null, null, null);
		boolean has = false;
		// Only records whether any row matched; the loop exits after the first row.
		while (cursor.moveToNext()) {
			has = true;
			break;
		}
		cursor.close();
		if (has){
            return updateUnSyn(dentry);
        } else {
            return (int)addUnSyn(dentry);
        }
	}
	
	/**
	 * 保存文件dentry信息
	 * @param dentry
	 * @return
	 */
	public int saveOrUpdate(FileDentry dentry) {
		if (mDb == null) {
			return -1;
		}
		synchronized (mDb) {
			return saveOrUpdateUnSyn(dentry);
		}
	}
	
	/**
	 * 保存多个文件dentry信息
	 * @param dentries
	 * @return
	 */
	public int saveOrUpdate(List<FileDentry> dentries) {
		int ret = -1;
		if (mDb == null) {
			return ret;
		}
		synchronized (mDb) {
			for (FileDentry dentry : dentries){
				ret = saveOrUpdateUnSyn(dentry);
				if (ret < 0){
					return ret;
				}
			}
			return dentries.size();
		}
	}
	
	/**
	 * Deletes every row in the table, not just one contact's, then inserts the given entries, all
	 * under the lock. Insert results are not checked, so true comes back whenever the database
	 * handle exists.
	 */
	public boolean clearAndSave(List<FileDentry> dentries){
		if (mDb == null) {
			return false;
		}
		synchronized (mDb) {
			mDb.execSQL("DELETE FROM "+DentryTable.FILE_INFO_TABLE);
			for (FileDentry dentry : dentries){
				addUnSyn(dentry);
			}
		}
		return true;
	}
	
	/**
	 * 删除文件dentry信息
	 * @param dentryId
	 * @return
	 */
	public int remove(String dentryId) {
		if (mDb == null) {
			return -1;
		}
		String whereClause = DentryTable.FileInfoColumns.DENTRY_ID+"=?";
		// A null dentryId becomes the string "null" through this concatenation, so no row with a
		// UUID id matches it and 0 is returned.
		String[] whereArgs = new String[] {dentryId+""};
		synchronized (mDb) {
			return mDb.delete(DentryTable.FILE_INFO_TABLE, whereClause, whereArgs);
		}
	}
	
	/**
	 * Only drops the shared instance and its handle; the SQLiteDatabase object itself is not
	 * closed here, and the next getInstance call asks UDataBase again.
	 */
	public void close() {
		instance = null;
		mDb = null;
	}
}
