/*
 * Pluggable conversion between objects and JSON text, in both directions.
 */
package com.nd.smartcan.core.restful;

/**
 * 自定义的 json 转换
 */
public interface IJsonConverter {

    String toJson(Object obj);

    Object toObject(String json);
}
