/*
 * Builds ListMapResult instances from data objects, raw row maps, a database cursor or nothing, so
 * callers do not construct the result type themselves.
 */
package com.nd.smartcan.datalayer.interfaces;

import android.database.Cursor;

import com.nd.smartcan.datalayer.ListMapResult;

import java.util.List;
import java.util.Map;

/**
 * 创建数据结果
 */
public interface IDataSourceFactory {

    ListMapResult makeListResult(List<IDataObject> objects);

    ListMapResult makeListResult(List<Map<String, Object>> rows, boolean move2NewMap);

    ListMapResult makeListResult();

    ListMapResult makeListResult(Cursor c);
}
