/*
 * Maps Boolean fields to an INTEGER column, storing true as 1 and false as 0, with null kept as
 * null both ways.
 */
package nd.sdp.android.im.core.orm.frame.converter;

import android.database.Cursor;
import android.text.TextUtils;

import nd.sdp.android.im.core.orm.frame.sqlite.ColumnDbType;

public class BooleanColumnConverter implements ColumnConverter<Boolean> {

    @Override
    public Boolean getFieldValue(Cursor cursor, int index) {
        // Only 1 reads as true; any other non-null value, such as 2, reads as false.
        return cursor.isNull(index) ? null : cursor.getInt(index) == 1;
    }

    @Override
    public Boolean getFieldValue(String fieldStringValue) {
        // A one-character string is true only if it is "1" ("0" or "t" give false); longer strings
        // go to Boolean.valueOf, so "TRUE" is true and "yes" false.
        return TextUtils.isEmpty(fieldStringValue) ? null : fieldStringValue.length() == 1 ? "1".equals(fieldStringValue) : Boolean.valueOf(fieldStringValue);
    }

    @Override
    public Object fieldValue2ColumnValue(Boolean fieldValue) {
        return fieldValue == null ? null : fieldValue ? 1 : 0;
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
