/*
 * The four SQLite storage classes a column converter can report.
 */
package nd.sdp.android.im.core.orm.frame.sqlite;

/**
 * SQLite storage class of a column.
 */
public enum ColumnDbType {
    INTEGER, REAL, TEXT, BLOB
}
