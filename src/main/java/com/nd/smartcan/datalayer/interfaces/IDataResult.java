/*
 * Contract for a page of records returned by a data source. It carries the page number and size, a
 * total, the alias and action-field maps, the items, and a cursor from which the typed field
 * readers take their values. Data sources fill an implementation such as ListMapResult through the
 * setters, and consumers then step through it with next() and read the current record.
 */
package com.nd.smartcan.datalayer.interfaces;

import com.nd.smartcan.datalayer.DataLayerBase;

import java.util.List;
import java.util.Map;

/**
 * 数据源返回的结果：一页记录及其分页信息，带一个记录游标
 */
public interface IDataResult {

    void setPage(int page);

    int getPage();

    void setPageSize(int pagesize);

    /**
     * CacheProxySearchResultDataSource sets this from a count over the whole filtered cache, so it
     * can be larger than count().
     */
    void setTotal(int total);

    int total();

    void setAlias(Map<String, String> alias);

    Map<String, String> alias();

    void setActionField(Map<String, String> actionField);

    Map<String, String> actionField();

    IDataObject itemAtIndex(int index);

    void addItem(IDataObject object);

    void addResult(List<IDataObject> result);

    List<IDataObject> allItems();

    int count();

    /**
     * 游标移到下一条
     * @return 是否还有记录
     */
    boolean next();

    boolean isPointerAtBegin();

    void fixPointer();

    void moveTo(int index);

    String rawData();

    /**
     * @return 游标所在记录
     */
    Map<String, Object> resultDictionary();

    String nameForField(String field);

    Object objectForField(String field);

    String stringForField(String field, String defaultValue);

    String i18nStringForField(String field, String defaultValue);

    int intForField(String field, int defaultValue);

    long longForField(String field, long defaultValue);

    IActionInterface actionForField(String field, Object controller);

    boolean canLoadMore();

    boolean hasNextSource();

    void setHasNextSource(boolean flag);

    /**
     * CacheProxySearchResultDataSource sets this to whether the loaded page came back full.
     */
    void setCanLoadMoreInCurrentDs(boolean flag);

    boolean canLoadMoreInCurrentDs();

    DataLayerBase makeDataLayerWithCurrentRecord(String name);

    DataLayerBase makeDataLayerWithIndex(String name, int index);

    void setJsConvertFile(String jsfile);

    void setJsContext(Object context);

    Map<String, Object> model();

    <T> T getPojo(Class<T> pojoClass);

    void setGlobal(Map<String, Object> global);

    Map<String, Object> getGlobal();
}
