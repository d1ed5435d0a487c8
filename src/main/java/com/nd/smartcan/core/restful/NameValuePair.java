/*
 * Immutable name and value pair; both strings are kept exactly as given, null included.
 */
package com.nd.smartcan.core.restful;

/**
 * 名称与值（请求头、cookie）
 */
public class NameValuePair {

    private final String mName;
    private final String mValue;

    public NameValuePair(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
