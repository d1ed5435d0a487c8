/*
 * One record, read and written by field name, with all its fields also available as a map.
 */
package com.nd.smartcan.datalayer.interfaces;

import java.util.Map;

/**
 * 一条数据记录
 */
public interface IDataObject {

    Object get(String field);

    void put(String field, Object value);

    Map<String, Object> resultMap();
}
