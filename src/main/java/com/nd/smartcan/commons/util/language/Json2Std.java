/*
 * Parses a JSON string once, in the constructor, into Jackson's generic Map or List form and keeps
 * whichever matched, with isMap telling which. Null, blank or unparsable input, and a top-level
 * scalar such as "5", leave both results unset, and the getters then hand out empty collections
 * instead of null. The static ObjectMapper is also the one every JsonUtils call uses, so it is
 * shared state.
 */
package com.nd.smartcan.commons.util.language;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把 json 串解析为标准的 Map / List 结构
 */
public class Json2Std {

    /**
     * Shared by all callers and threads, so a configuration change made through getObectMapper
     * also changes JsonUtils.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private Map<String, Object> mResultMap;
    private List<Object> mResultArray;
    private boolean mIsMap;

    /**
     * @param json json 串，对象或数组；无法解析时结果为空
     */
    @SuppressWarnings("unchecked")
    public Json2Std(String json) {
        Object value = null;
        if (json != null && json.trim().length() > 0) {
            try {
                value = OBJECT_MAPPER.readValue(json, Object.class);
            } catch (Exception e) {
                value = null;
            }
        }
        if (value instanceof Map) {
            mIsMap = true;
            mResultMap = (Map<String, Object>) value;
        } else if (value instanceof List) {
            mResultArray = (List<Object>) value;
        }
    }

    /**
     * @return 全局共用的 ObjectMapper（忽略未知字段）
     */
    public static ObjectMapper getObectMapper() {
        return OBJECT_MAPPER;
    }

    /**
     * @return json 是否为对象
     */
    public boolean isMap() {
        return mIsMap;
    }

    /**
     * @return 对象的键值表，json 不是对象时为空表
     */
    public Map<String, Object> getResultMap() {
        // The empty map is created once and cached, so later calls return the same instance and
        // anything added to it persists.
        if (mResultMap == null) {
            mResultMap = new HashMap<String, Object>();
        }
        return mResultMap;
    }

    /**
     * @return 数组的元素，json 不是数组时为空表
     */
    public List<Object> getResultArray() {
        if (mResultArray == null) {
            mResultArray = new ArrayList<Object>();
        }
        return mResultArray;
    }
}
