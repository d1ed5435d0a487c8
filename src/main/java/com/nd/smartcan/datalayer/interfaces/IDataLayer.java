/*
 * Contract for a data layer that holds named data sources and exposes their values field by field,
 * with overloads that fall back to a given default. Sources are added as IDataSource objects or as
 * map definitions, or the whole layer is built from a JSON string or stream. Retrieval runs
 * synchronously or asynchronously, for one source or all of them, with a flag that allows cached
 * results. Row navigation through next, moveToPosition and reset also works per source or across
 * all sources. Parameters are bound before retrieval.
 */
package com.nd.smartcan.datalayer.interfaces;

import android.view.View;

import com.nd.smartcan.datalayer.exception.SdkException;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 数据层主入口接口
 */
public interface IDataLayer {
    String valueForField(String dsName, String fieldName);
    String valueForField(String dsName, String fieldName, String deft);
    int valueForFieldForInt(String dsName, String fieldName);
    int valueForFieldForInt(String dsName, String fieldName, int deft);
    IActionInterface actionForField(String dsName, String fieldName, Object deft);
    View viewForField(String dsName, String fieldName);
    IDataResult retrieveData(String dsName, boolean useCache) throws SdkException;
    Map<String, IDataResult> retrieveData(boolean useCache) throws SdkException;
    boolean next(String dsName);
    boolean next();
    boolean moveToPosition(String dsName, int row);
    boolean moveToPosition(int row);
    boolean reset(String dsName);
    boolean reset();
    void retrieveDataAsync(final IDataLayerRetrieveListener listener, boolean useCache);
    void retrieveDataAsync(final IDataSource ds,
            final IDataLayerRetrieveListener listener, boolean useCache);
    void retrieveDataAsyncByDsName(final String dsName,
            final IDataLayerRetrieveListener listener, boolean useCache);
    void retrieveDataAsync(VoidBlock onResume);
    void retrieveDataAsync(List<IDataSource> dataSourceList, VoidBlock onResume);
    void retrieveData();
    void addDataSource(String dsName, IDataSource dataSource);
    void addDataSource(String dsName, Map<String, Object> dataSource);
    void addDataSource(Map<String, Map<String, Object>> dataSource);
    boolean isReady();
    /**
     * @param jsonString 字符串
     * @return boolean
     */
    boolean makeDataLayer(String jsonString);
    /**
     * Stream form of makeDataLayer; the boolean result plays the same role as in the string form.
     */
    boolean makeDataLayer(InputStream inputStream);
    void bindParam(String name, Object value);
    void applyParam(Map<String, Object> param);
    IDataSource dataSourceForName(String name);
    void bindData(String dsName, Map<String, String> filter, String... columns);
    List<String> pathForField(String dsName, String fieldName);
    String nameForField(String dsName, String fieldName);
    
    /**
     * Callback with no arguments and no result, passed to the asynchronous retrieve overloads that
     * take no listener.
     */
    public interface VoidBlock {
        void triggerBlock();
    }
    /**
     * Adds allDone to the per-source callbacks it inherits, so one listener can take each source's
     * results and a separate completion call.
     */
    public interface IDataLayerRetrieveListener extends IDataSource.IDataSourceRetrieveListener {
		void allDone();
    }
    
}
