/*
 * Static JSON conversions that all go through the shared mapper from Json2Std, so they ignore
 * unknown properties in the same way. Unlike Json2Std, malformed input or a shape mismatch
 * surfaces as an IOException instead of an empty result.
 */
package com.nd.smartcan.commons.util.language;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * json 与对象之间的转换
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String obj2json(Object obj) throws IOException {
        return Json2Std.getObectMapper().writeValueAsString(obj);
    }

    public static <T> T json2pojo(String json, Class<T> clazz) throws IOException {
        return Json2Std.getObectMapper().readValue(json, clazz);
    }

    public static Map<String, Object> json2map(String json) throws IOException {
        // The anonymous TypeReference keeps the generic type at runtime, so Jackson binds to
        // Map<String, Object>. Text holding a JSON array makes this throw.
        return Json2Std.getObectMapper().readValue(json, new TypeReference<Map<String, Object>>() { });
    }

    public static List<Object> json2list(String json) throws IOException {
        return Json2Std.getObectMapper().readValue(json, new TypeReference<List<Object>>() { });
    }

    @SuppressWarnings("rawtypes")
    public static String map2jsonStr(Map map) throws IOException {
        return Json2Std.getObectMapper().writeValueAsString(map);
    }

    @SuppressWarnings("rawtypes")
    public static String list2jsonStr(List list) throws IOException {
        return Json2Std.getObectMapper().writeValueAsString(list);
    }
}
