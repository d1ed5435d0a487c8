/*
 * Typed lookups on maps produced by JSON parsing. Each getter answers a null map or a missing key
 * with the caller's default or with null, and converts the value where it can. The two recursive
 * methods walk nested maps and lists in place and rewrite Long values as strings.
 */
package com.nd.smartcan.commons.util.language;

import java.util.List;
import java.util.Map;

/**
 * 从 json 解析得到的 Map 中按类型取值
 */
public final class MapHelper {

    private MapHelper() {
    }

    public static String getStringValueByKey(Map<String, Object> map, String key, String defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        // Any non-null value is stringified, so the number 12 becomes "12".
        return value == null ? defaultValue : value.toString();
    }

    public static long getLongValueByKey(Map<String, Object> map, String key, long defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        // Jackson numbers arrive as Integer, Long or Double, and longValue truncates a Double such
        // as 3.9 to 3.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                // The text is trimmed first, so " 42 " gives 42, while "4.2" or "abc" falls back
                // to the default.
                return Long.parseLong(value.toString().trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static int getIntValueByKey(Map<String, Object> map, String key, int defaultValue) {
        // The narrowing cast keeps only the low 32 bits, so a stored 4294967297 comes back as 1,
        // not as the default.
        return (int) getLongValueByKey(map, key, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMapByKey(Map<String, Object> map, String key) {
        if (map == null) {
            return null;
        }
        Object value = map.get(key);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    @SuppressWarnings("unchecked")
    public static List<Object> getListByKey(Map<String, Object> map, String key) {
        if (map == null) {
            return null;
        }
        Object value = map.get(key);
        return value instanceof List ? (List<Object>) value : null;
    }

    /**
     * 把表中（含嵌套的表和列表中）所有 Long 值换成字符串
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void mapValueLongToString(Map map) {
        if (map == null) {
            return;
        }
        for (Object entryObj : map.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObj;
            Object value = entry.getValue();
            if (value instanceof Long) {
                // Replacing a value through its entry is allowed while the entry set is being
                // iterated, but adding or removing keys here is not. With Jackson's default
                // binding only integers outside int range are Long, so 3000000000 becomes
                // "3000000000" while 5 stays an Integer.
                entry.setValue(value.toString());
            } else if (value instanceof Map) {
                mapValueLongToString((Map) value);
            } else if (value instanceof List) {
                listMapValueLongToString((List) value);
            }
        }
    }

    /**
     * 把列表中（含嵌套的表和列表中）所有 Long 值换成字符串
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void listMapValueLongToString(List list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Object value = list.get(i);
            if (value instanceof Long) {
                list.set(i, value.toString());
            } else if (value instanceof Map) {
                mapValueLongToString((Map) value);
            } else if (value instanceof List) {
                listMapValueLongToString((List) value);
            }
        }
    }
}
