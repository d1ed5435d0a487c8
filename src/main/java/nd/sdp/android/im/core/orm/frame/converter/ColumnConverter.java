/*
 * Per-type contract for moving a field value between Java and SQLite: read from a cursor or a
 * string, and write back as a column value with a declared storage class.
 */
package nd.sdp.android.im.core.orm.frame.converter;

import android.database.Cursor;

import nd.sdp.android.im.core.orm.frame.sqlite.ColumnDbType;

/**
 * Converts one field type between its Java value and its column value.
 */
public interface ColumnConverter<T> {

    T getFieldValue(Cursor cursor, int index);

    T getFieldValue(String fieldStringValue);

    Object fieldValue2ColumnValue(T fieldValue);

    ColumnDbType getColumnDbType();
}
