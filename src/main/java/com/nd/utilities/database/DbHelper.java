/*
 * Turns the cursor's current row into a map from column name to value. Every column is read with
 * getString, so the cursor must sit on a row.
 */
package com.nd.utilities.database;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class DbHelper {

    public static Map<String, Object> getResultDictionary(Cursor cursor) {
        Map<String, Object> result = new HashMap<String, Object>();
        String[] keys = cursor.getColumnNames();
        for (String key : keys) {
            String value = cursor.getString(cursor.getColumnIndex(key));
            result.put(key, value);
        }
        return result;
    }

}
