/*
 * Stores and reads file-transfer records in the transfer table, through the database handle that
 * UDataBase opens for the current user. Records move as TransmitDentry objects:
 * getValuesFromTransmitInfo turns one into ContentValues for insert and update, and
 * getTransmitInfoFromCursor builds one back from a query row. Every query, insert, update and
 * delete holds the lock of the shared database object, so callers on several threads run one at a
 * time on this handle. updateOrSave chooses insert or update by first looking up the dentry id,
 * and initDb uses it to move every state-0 record to state 3.
 */
package com.nd.module_im.chatfilelist.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.module_im.chatfilelist.bean.TransmitDentry;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * One shared instance, created lazily in getInstance with a check outside and inside the class
 * lock.
 */
public class TransmitDbOperator {

	/**
	 * Taken once from UDataBase in the constructor; it stays null when UDataBase gives no
	 * instance.
	 */
	private SQLiteDatabase mDb;
	/**
	 * Cleared by close(), so the next getInstance builds a new operator that fetches the database
	 * handle again.
	 */
	private static TransmitDbOperator instance;

	public static TransmitDbOperator getInstance() {
		if (instance == null) {
			synchronized (TransmitDbOperator.class) {
				if (instance == null) {
					instance = new TransmitDbOperator();
				}
			}
		}
		return instance;
	}

	private TransmitDbOperator() {
	    if(mDb == null) {
	        UDataBase udb = UDataBase.getInstance();
	        // UDataBase returns null while the current user id is 0 or -1.
	        if (udb != null)
	            mDb = udb.getDb();
	    }
	}

	//从游标结果中获取文件属性对象
	private TransmitDentry getTransmitInfoFromCursor(Cursor cursor) {
		if (cursor == null)
			return null;
		TransmitDentry info = new TransmitDentry();
		// An empty or null id leaves the object's own default in place.
		String transmitId = cursor.getString(cursor.getColumnIndex(TransmitTable.TransmitInfoColumns.TRANSMIT_ID));
		if(!TextUtils.isEmpty(transmitId))
		    info.setTransmitId(transmitId);
		
		String dentryId = cursor.getString(cursor.getColumnIndex(TransmitTable.TransmitInfoColumns.DENTRY_ID));
		// The stored text must be in UUID form; UUID.fromString throws IllegalArgumentException on
		// any other non-empty text.
		if(!TextUtils.isEmpty(dentryId))
		    info.setDentryId(UUID.fromString(dentryId));
		
		info.setRemotePath(cursor.getString(cursor.getColumnIndex(TransmitTable.TransmitInfoColumns.REMOTE_PATH)));
		
		info.setLocalPath(cursor.getString(cursor.getColumnIndex(TransmitTable.TransmitInfoColumns.LOCAL_PATH)));
		info.setSize(cursor.getLong(cursor.getColumnIndex(TransmitTable.TransmitInfoColumns.SIZE)));
		info.setTransmitSize(cursor.getLong(cursor.getColumnIndex(TransmitTable.TransmitInfoColumns.TRANSMIT_SIZE)));
		info.setType(cursor.getInt(cursor.getColumnIndex(TransmitTable.TransmitInfoColumns.TYPE)));
		info.setState(cursor.getInt(cursor.getColumnIndex(TransmitTable.TransmitInfoColumns.STATE)));
		info.setCreateTime(cursor.getLong(cursor.getColumnIndex(TransmitTable.TransmitInfoColumns.CREATE_TIME)));
		info.setContactType(cursor.getInt(cursor.getColumnIndex(TransmitTable.TransmitInfoColumns.CONTACT_TYPE)));
		info.setContactId(cursor.getLong(cursor.getColumnIndex(TransmitTable.TransmitInfoColumns.CONTACT_ID)));
		info.setMd5(cursor.getString(cursor.getColumnIndex(TransmitTable.TransmitInfoColumns.MD5)));
		info.setMsgId(cursor.getString(cursor.getColumnIndex(TransmitTable.TransmitInfoColumns.MSG_ID)));
		return info;
	}

	/**
	 * A null transmit id or dentry id is left out of the values instead of being written as null,
	 * so an update keeps the stored ones; on insert a missing transmit id breaks the NOT NULL
	 * primary key. All other fields are put as they are.
	 */
	private ContentValues getValuesFromTransmitInfo(TransmitDentry info) {
		ContentValues values = new ContentValues();
		
		if(info.getTransmitId() != null)
		    values.put(TransmitTable.TransmitInfoColumns.TRANSMIT_ID, info.getTransmitId());
		
		if(info.getDentryId() != null)
		    values.put(TransmitTable.TransmitInfoColumns.DENTRY_ID, info.getDentryId().toString());
		
		values.put(TransmitTable.TransmitInfoColumns.REMOTE_PATH, info.getRemotePath());
		values.put(TransmitTable.TransmitInfoColumns.LOCAL_PATH, info.getLocalPath());
		values.put(TransmitTable.TransmitInfoColumns.SIZE, info.getSize());
		values.put(TransmitTable.TransmitInfoColumns.TRANSMIT_SIZE, info.getTransmitSize());
		values.put(TransmitTable.TransmitInfoColumns.TYPE, info.getType());
		values.put(TransmitTable.TransmitInfoColumns.STATE, info.getState());
		values.put(TransmitTable.TransmitInfoColumns.CREATE_TIME, info.getCreateTime());
		values.put(TransmitTable.TransmitInfoColumns.CONTACT_TYPE, info.getContactType());
		values.put(TransmitTable.TransmitInfoColumns.CONTACT_ID, info.getContactId());
		values.put(TransmitTable.TransmitInfoColumns.MD5, info.getMd5());
		values.put(TransmitTable.TransmitInfoColumns.MSG_ID, info.getMsgId());
		return values;
	}



	public TransmitDentry getTransmitDentry(String tempDentryId) {
		// Matches the stored text exactly, so the argument must be in the lowercase form that
		// UUID.toString writes.
		String selection = TransmitTable.TransmitInfoColumns.DENTRY_ID + "=?";
		String[] selectionArgs = { tempDentryId };

		TransmitDentry fileInfo = null;
		synchronized (mDb) {
			Cursor cursor = mDb.query(TransmitTable.TRANSMIT_INFO_TABLE, null,
					selection, selectionArgs, null, null, null);
			// Only the first matching row is read; null is returned when none matches.
			if (cursor.moveToNext()) {
				fileInfo = getTransmitInfoFromCursor(cursor);
			}
			cursor.close();
		}
		return fileInfo;
	}
	
	public List<TransmitDentry> getTransmitingList(int transType,int state) {
        String selection = TransmitTable.TransmitInfoColumns.TYPE + "=?" +" AND" + " " + TransmitTable.TransmitInfoColumns.STATE + "=?" ;
        // Numbers go in as text, but the INT columns give the bound values integer affinity in the
        // comparison, so type 1 and state 0 become {"1","0"} and match stored 1 and 0.
        String[] selectionArgs = { transType+"",state+"" };

        List<TransmitDentry> dentries = new LinkedList<TransmitDentry>();
        
        synchronized (mDb) {
            Cursor cursor = mDb.query(TransmitTable.TRANSMIT_INFO_TABLE, null,
                    selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                TransmitDentry transInfo = getTransmitInfoFromCursor(cursor);
                dentries.add(transInfo);
            }
            cursor.close();
        }
        return dentries;
    }
	 /**
	  * Returns every row in state 0, whatever its type or contact; only initDb calls it.
	  */
	 private List<TransmitDentry> getTransmitingList() {
	        String selection = TransmitTable.TransmitInfoColumns.STATE + "=?";
	        String[] selectionArgs = { "0" };

	        List<TransmitDentry> dentries = new LinkedList<TransmitDentry>();
	        
	        synchronized (mDb) {
	            Cursor cursor = mDb.query(TransmitTable.TRANSMIT_INFO_TABLE, null,
	                    selection, selectionArgs, null, null, null);
	            while (cursor.moveToNext()) {
	                TransmitDentry transInfo = getTransmitInfoFromCursor(cursor);
	                dentries.add(transInfo);
	            }
	            cursor.close();
	        }
	        return dentries;
	    }
	 
	 public List<TransmitDentry> getTransmitingList(int contactType,long contactId) {
            String selection = TransmitTable.TransmitInfoColumns.CONTACT_TYPE + "=?"+" AND"
                    + " " + TransmitTable.TransmitInfoColumns.CONTACT_ID + "=?";
            // For contact type 1 and contact id 10001 the arguments are {"1","10001"}.
            String[] selectionArgs = { contactType+"", contactId+""};

            List<TransmitDentry> dentries = new LinkedList<TransmitDentry>();
            
            synchronized (mDb) {
                Cursor cursor = mDb.query(TransmitTable.TRANSMIT_INFO_TABLE, null,
                        selection, selectionArgs, null, null, null);
                while (cursor.moveToNext()) {
                    TransmitDentry transInfo = getTransmitInfoFromCursor(cursor);
                    dentries.add(transInfo);
                }
                cursor.close();
            }
            return dentries;
        }
	 
	 public TransmitDentry getUploadDentryByMsgId(String msgId) {
            String selection = TransmitTable.TransmitInfoColumns.MSG_ID + "=?";
            // Appending "" turns a null msgId into the text "null", so the query runs and looks
            // for that text instead of failing.
            String[] selectionArgs = { msgId + "" };

            TransmitDentry transInfo = null;
            synchronized (mDb) {
                Cursor cursor = mDb.query(TransmitTable.TRANSMIT_INFO_TABLE, null,
                        selection, selectionArgs, null, null, null);
                if (cursor.moveToNext()) {
                    transInfo = getTransmitInfoFromCursor(cursor);
                }
                cursor.close();
            }
            return transInfo;
        }

	/**
	 * 增加一个传输文件属性的信息
	 * 
	 * @param tempDentry
	 *            被增加的文件属性对应的类
	 * @return 新插入行的行号
	 */
	public long add(TransmitDentry tempDentry) {
		ContentValues values = getValuesFromTransmitInfo(tempDentry);// 从文件属性对象到ContentValues数据结构转换
		long result;
		synchronized (mDb) {
			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for
			// example on a duplicate transmit id.
			result = mDb.insert(TransmitTable.TRANSMIT_INFO_TABLE, null, values);
		}
		return result;
	}

	/**
	 * 更新一个文件属性的信息
	 * 
	 * @param tempDentry
	 *            更新的文件属性信息对应的对象
	 * @return 受影响的行数
	 */
	public int update(TransmitDentry tempDentry) {
		ContentValues values = getValuesFromTransmitInfo(tempDentry);
		String whereClause = TransmitTable.TransmitInfoColumns.DENTRY_ID + "=?";
		// The dentry id must be set, or this throws NullPointerException; every row sharing that
		// dentry id is overwritten and the count of them returned.
		String[] whereArgs = { tempDentry.getDentryId().toString() };

		int result;
		synchronized (mDb) {
			result = mDb.update(TransmitTable.TRANSMIT_INFO_TABLE, values, whereClause, whereArgs);
		}
		return result;
	}

	/**
	 * 如果数据库中不存在则添加，存在则更新
	 */
	public boolean updateOrSave(TransmitDentry tempDentry) {
		if (tempDentry == null)
			return false;
		
		// Existence is judged by dentry id, not transmit id; the lookup and the write each take
		// the lock separately, and true is returned whatever add or update reports.
		TransmitDentry tDentry = getTransmitDentry(tempDentry.getDentryId().toString());
		if (tDentry != null) {
			update(tempDentry);
		} else {
			add(tempDentry);
		}
		return true;
	}

	/**
	 * 按transmitId删除表中的一条传输记录
	 * 
	 * @param mTransmitId
	 *            待删除的transmitId
	 * @return transmitId不为空时返回true
	 */
	public boolean delete(String mTransmitId) {
		boolean exc = false;
		// A null id returns false and touches nothing; otherwise true is returned even when no row
		// matched, since the delete count is ignored.
		if (mTransmitId != null) {
			String whereClause = TransmitTable.TransmitInfoColumns.TRANSMIT_ID + "=?";
			String[] whereArgs = { mTransmitId };
			synchronized (mDb) {
				mDb.delete(TransmitTable.TRANSMIT_INFO_TABLE, whereClause,
						whereArgs);
			}
			exc = true;
		}
		return exc;
	}

	// 将状态为0的记录改为状态3
	public void initDb() {
	    // Each state-0 row is rewritten whole through updateOrSave, so all its other columns are
	    // written back unchanged.
	    List<TransmitDentry> dentries = getTransmitingList();
        if (dentries.size() > 0) {
            for (TransmitDentry dentry : dentries) {
                dentry.setState(3);
                updateOrSave(dentry);
            }
        }
        
	}
	
	public void close() {
	    // Only drops references; the database itself is closed by UDataBase.close.
	    mDb = null;
	    instance = null;
	}
	
}
