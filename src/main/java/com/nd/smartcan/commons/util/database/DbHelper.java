/*
 * Turns the cursor's current row into a map from each column name to its value read as a string,
 * so the cursor must already sit on a row.
 */
package com.nd.smartcan.commons.util.database;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class DbHelper {
	public static Map<String,Object> getResultDictionary(Cursor cursor) {
    	Map<String , Object> result = new HashMap<String, Object>();
        for (String key : cursor.getColumnNames()) {
        	String value = cursor.getString(cursor.getColumnIndex(key));
        	result.put(key, value);
        }
        return result;
	}
}
