/*
 * Opens one SQLite database per user, named from a fixed prefix plus the user id, and shares it
 * through a lazily created singleton from which TransmitDbOperator takes its handle. The
 * constructor builds the helper and opens a writable database at once, which runs onCreate to
 * create the dentry and transfer tables and their indexes when the file is new. Name, helper and
 * database sit in static fields, so the latest instance decides which file clearDatabase and
 * getDbName refer to.
 */
package com.nd.module_im.chatfilelist.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.module_im.chatfilelist.ChatFileParams;

import java.io.File;

public class UDataBase {

	private static final int DATABASE_VERSION = 1;                 //文件列表传输数据库版本,请按每次数据库修改递增序号
	
	private static UDataBase instance = null;
	private static final String DATABASE_NAME = "chatfile_";  //数据库名称前缀
	private static DatabaseHelper mOpenHelper = null;
	private static String mDataBaseName = "chatfile_";
	private static SQLiteDatabase mDatabase;
	
	//构造函数
	private UDataBase(String uri) {
	    // For user id 123 the name becomes "chatfile__123", with two underscores, since the prefix
	    // already ends in one.
	    mDataBaseName = DATABASE_NAME+"_"+uri;
	    // The helper's one-argument constructor reads mDataBaseName, so it must be set before this
	    // line.
	    mOpenHelper = new DatabaseHelper(ChatFileParams.getContext());
	    mDatabase = mOpenHelper.getWritableDatabase();
	}
	
	public static synchronized UDataBase getInstance() {
	    if(instance == null) {
	        long uri = ChatFileParams.getFromUid();
	        // No instance is cached for 0 or -1, so later calls try again once the user id
	        // changes.
	        if(uri == 0 || uri==-1)
	            return null;
	        UDataBase.instance = new UDataBase(uri+"");
	    }
	    return UDataBase.instance;
	}
	
	/**
	 * TransmitDbOperator keeps its own reference to the closed database until its close also runs.
	 */
	public void close() {
	    mDatabase.close();
	    mOpenHelper.close();
	    instance = null;
	}
	
	/**
	 * Deletes the main database file by path and returns false when it could not be deleted.
	 */
	public boolean clearDatabase() {
	    File dbFile = ChatFileParams.getContext().getDatabasePath(mDataBaseName);
	    return dbFile.delete();
	}
	
	
	public SQLiteDatabase getDb() {
	    return mDatabase;
	}
	
	
	public String getDbName() {
	    return mDataBaseName;
	}
	
	//数据库帮助类
	private static class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		/**
		 * 构造函数
		 */
		public DatabaseHelper(Context context) {
			this(context, mDataBaseName, DATABASE_VERSION);
		}

		public DatabaseHelper(Context context, String name, int version) {
			this(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file does not yet exist, creating both tables and then
			// both indexes.
			db.execSQL("CREATE TABLE IF NOT EXISTS table_dentry(dentry_id TEXT PRIMARY KEY NOT NULL,service_id TEXT,parent_id TEXT,path TEXT,type INT,name TEXT,other_name TEXT,scope INT,uid BIGINT,hits INT,create_at BIGINT,update_at BIGINT,expire_at BIGINT,flag INT,inode_id TEXT,md5 TEXT,size BIGINT,mime TEXT,ext BIGINT,links INT,ip TEXT,node_create_at BIGINT,contact_type INT,contact_id BIGINT);");
			db.execSQL(TransmitTable.CREATE_TABLE);
			db.execSQL("CREATE INDEX IF NOT EXISTS index_dentry ON table_dentry(dentry_id,contact_id)");
			db.execSQL(TransmitTable.CREATE_INDEX);

		}

		/**
		 * Raising DATABASE_VERSION calls this method, which changes no tables.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, final int oldVersion,
				final int newVersion) {
		}

		@Override
		public synchronized void close() {
			super.close();
		}
		
		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}
	}
}
