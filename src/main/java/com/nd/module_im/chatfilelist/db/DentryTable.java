/*
 * Defines the SQLite schema for the local copy of chat file entries: column name constants, the
 * CREATE TABLE statement built from them, and an index statement. The trailing comment on each
 * column names the Java type the reading and writing code uses for it.
 */
package com.nd.module_im.chatfilelist.db;

public class DentryTable {
    /**
     * Column names shared by the table definition and by the code that writes ContentValues and
     * reads cursors, so a change here reaches every use that refers to the constant.
     */
    public static final class FileInfoColumns {
    	public static final String DENTRY_ID = "dentry_id";//String
    	public static final String SERVICE_ID = "service_id";//String
    	public static final String PARENT_ID = "parent_id";//String
    	public static final String PATH = "path";//String
    	public static final String TYPE = "type";//Integer
    	public static final String NAME = "name";//String
    	public static final String OTHER_NAME = "other_name";//String
    	public static final String SCOPE = "scope";//Integer
    	public static final String UID = "uid";//Long
    	public static final String HITS = "hits";//Integer
    	public static final String CREATE_AT = "create_at";//Long
    	public static final String UPDATE_AT = "update_at";//Long
    	public static final String EXPIRE_AT = "expire_at";//Long
    	public static final String FLAG = "flag";//Integer
    	public static final String INODE_ID = "inode_id";//String
    	public static final String MD5 = "md5";//String
    	public static final String SIZE = "size";//Long
    	public static final String MIME = "mime";//String
    	public static final String EXT = "ext";//Long
    	public static final String LINKS = "links";//Integer
    	public static final String IP = "ip";//String
    	public static final String NODE_CREATE_AT = "node_create_at";//Long

        /**
         * These two columns tag each row with the chat contact it belongs to, so rows from
         * different chats can share one table and be selected by contact.
         */
        public static final String CONTACT_TYPE = "contact_type";//Integer
        public static final String CONTACT_ID = "contact_id";//Long
    }
	
	public static final String FILE_INFO_TABLE = "table_dentry";
    /**
     * dentry_id is the primary key and NOT NULL, so inserting a second row with the same id, or a
     * row without one, fails. IF NOT EXISTS lets the statement run on every open without error.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + FILE_INFO_TABLE
            + "("
            + FileInfoColumns.DENTRY_ID + " TEXT PRIMARY KEY NOT NULL,"
            
            + FileInfoColumns.SERVICE_ID + " TEXT,"
            + FileInfoColumns.PARENT_ID + " TEXT,"
            + FileInfoColumns.PATH + " TEXT,"
            + FileInfoColumns.TYPE + " INT,"
            + FileInfoColumns.NAME + " TEXT,"
            + FileInfoColumns.OTHER_NAME + " TEXT,"
            + FileInfoColumns.SCOPE + " INT,"
            + FileInfoColumns.UID + " BIGINT,"
            + FileInfoColumns.HITS + " INT,"
            + FileInfoColumns.CREATE_AT + " BIGINT,"
            + FileInfoColumns.UPDATE_AT + " BIGINT,"
            + FileInfoColumns.EXPIRE_AT + " BIGINT,"
            + FileInfoColumns.FLAG + " INT,"
            + FileInfoColumns.INODE_ID + " TEXT,"
            + FileInfoColumns.MD5 + " TEXT,"
            + FileInfoColumns.SIZE + " BIGINT,"
            + FileInfoColumns.MIME + " TEXT,"
            + FileInfoColumns.EXT + " BIGINT,"
            + FileInfoColumns.LINKS + " INT,"
            + FileInfoColumns.IP + " TEXT,"
            + FileInfoColumns.NODE_CREATE_AT + " BIGINT,"
            
            + FileInfoColumns.CONTACT_TYPE + " INT,"
            + FileInfoColumns.CONTACT_ID + " BIGINT"
            +");";

    
    public static final String FILE_INDEX_TABLE = "index_dentry";
    /**
     * Composite index on dentry_id followed by contact_id; IF NOT EXISTS lets it run repeatedly
     * without error.
     */
    public static final String CREATE_INDEX = "CREATE INDEX IF NOT EXISTS "
    		+FILE_INDEX_TABLE + " ON "
    		+ FILE_INFO_TABLE+"("
    		+ FileInfoColumns.DENTRY_ID + ","
    		+ FileInfoColumns.CONTACT_ID
    		+")";
}
