/*
 * JSON text sent as UTF-8 with an application/json type; null becomes an empty body.
 */
package com.nd.android.smartcan.network.mime;

/**
 * json 请求体
 */
public class TypedJson extends TypedString {

    public TypedJson(String json) {
        super("application/json; charset=UTF-8", json);
    }
}
