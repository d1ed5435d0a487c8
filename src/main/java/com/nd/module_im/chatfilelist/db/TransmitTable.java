/*
 * Holds the SQL names and statements for the file-transfer table: its name, the column names in
 * TransmitInfoColumns, and the CREATE TABLE and CREATE INDEX texts that UDataBase's helper runs
 * when the database file is first created. Both statements use IF NOT EXISTS, so running them on
 * an existing database changes nothing. TransmitDbOperator builds its selections and ContentValues
 * from these column constants.
 */
package com.nd.module_im.chatfilelist.db;

public class TransmitTable {

	// 传输任务总表
	public static final String TRANSMIT_INFO_TABLE = "table_transmit";

	public static final String TRANSMIT_INDEX_TABLE = "index_transmit";
	
	/**
	 * dentry_id leads this composite index, so the dentry-id lookups can use it, while a filter on
	 * contact_id alone cannot use it as the leading column.
	 */
	public static final String CREATE_INDEX = "CREATE INDEX IF NOT EXISTS "
			+ TRANSMIT_INDEX_TABLE + " ON " + TRANSMIT_INFO_TABLE + "("
			+ TransmitInfoColumns.DENTRY_ID + "," + TransmitInfoColumns.CONTACT_ID + ")";
			
	/**
	 * transmit_id is the only key and must be non-null; dentry_id is not unique, so several rows
	 * may share one and an update by dentry id changes them all.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TRANSMIT_INFO_TABLE
			+ "(" + TransmitInfoColumns.TRANSMIT_ID + " TEXT PRIMARY KEY NOT NULL,"
			+ TransmitInfoColumns.DENTRY_ID + " TEXT," 
			+ TransmitInfoColumns.REMOTE_PATH + " TEXT," 
			+ TransmitInfoColumns.LOCAL_PATH + " TEXT," 
			+ TransmitInfoColumns.SIZE + " BIGINT," 
			+ TransmitInfoColumns.TRANSMIT_SIZE + " BIGINT," 
			+ TransmitInfoColumns.TYPE + " INT," 
			+ TransmitInfoColumns.STATE + " INT," 
			+ TransmitInfoColumns.CREATE_TIME + " BIGINT,"
			+ TransmitInfoColumns.CONTACT_TYPE + " INT,"
			+ TransmitInfoColumns.CONTACT_ID + " BIGINT,"
			+ TransmitInfoColumns.MD5 + " TEXT,"
			+ TransmitInfoColumns.MSG_ID + " TEXT"
		    + ");";

	/**
	 * Readers look columns up by these names, so column order in CREATE_TABLE does not matter to
	 * them.
	 */
	public static final class TransmitInfoColumns {
		public static final String TRANSMIT_ID = "transmit_id";      //文件传输任务ID
		public static final String DENTRY_ID = "dentry_id";          //资源的ID
		public static final String REMOTE_PATH = "remote_path";      //远程磁盘中保存的路径
		public static final String LOCAL_PATH = "local_path";        //本地文件路径
		public static final String SIZE = "size";                    //文件大小
		public static final String TRANSMIT_SIZE = "transmit_size";  //已传输部分大小
		public static final String TYPE = "type";                    //传输类型是下载还是上传
		public static final String STATE = "state";                  //传输状态
		public static final String CREATE_TIME = "create_time";      //时间
		public static final String CONTACT_TYPE = "contact_type";    //会话类型
		public static final String CONTACT_ID = "contact_id";        //会话ID
		public static final String MD5 = "md5";						//MD5码
		public static final String MSG_ID = "msg_id";                //消息ID
	}
	
}
