/*
 * Names the columns of the download table and builds its CREATE TABLE statement from paired arrays
 * of column names and SQL types.
 */
package nd.sdp.android.im.core.orm.fileDb.table;

import nd.sdp.android.im.core.orm.IMDbUtils;

/**
 * FileDownTable 文件下载表
 * localmsgidurl  文件本地id 文件服务器下载地址<p>
 * 文件下载状态  文件总大小  已下载文件的大小  文件下载保存路径
 */

public final class FileDownTable {
    public static final String BIGINT = "BIGINT";
    public static final String FILEDOWNSIZE = "filedownsize";
    public static final String FILEPATH = "filepath";
    public static final String FILESIZE = "filesize";
    public static final String FILESTATUS = "fileatatus";
    public static final String INT = "INT";
    public static final String LOCALMSGIDURL = "localmsgidurl";
    public static final String PRIMARY = " PRIMARY KEY NOT NULL";
    public static final String TABLE_NAME = "filedowntable";
    public static final String TEXT = "TEXT";
    public static final String URL = "url";
    /**
     * COLUMNS and DEFINES are paired by index: the key is TEXT primary key, status INT, both sizes
     * BIGINT, path and url TEXT.
     */
    private static final String[] COLUMNS = {LOCALMSGIDURL, FILESTATUS, FILESIZE, FILEDOWNSIZE, FILEPATH, URL};
    private static final String[] DEFINES = {"TEXT PRIMARY KEY NOT NULL", INT, BIGINT, BIGINT, TEXT, TEXT};
    /**
     * Must stay below COLUMNS and DEFINES, because static fields initialise in textual order and
     * the arrays would otherwise still be null here.
     */
    public static final String CREATE_TABLE = IMDbUtils.getCreateTableString("filedowntable", COLUMNS, DEFINES);

    private FileDownTable() {
    }
}
