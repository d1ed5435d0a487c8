// Stand-in for the outside preference helper com.base.prefs.SharedPrefs (no registry serves it):
// the app calls only the static getInt/putInt, with no context and no init call, so the values are
// kept in memory for the life of the process.
package com.base.prefs;

import java.util.HashMap;
import java.util.Map;

public class SharedPrefs {
    private static final Map<String, Integer> sInts = new HashMap<String, Integer>();

    public static synchronized int getInt(String key, int defValue) {
        Integer value = sInts.get(key);
        return value == null ? defValue : value;
    }

    public static synchronized void putInt(String key, int value) {
        sInts.put(key, value);
    }
}
