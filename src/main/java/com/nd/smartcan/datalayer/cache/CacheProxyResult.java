/*
 * Holds one page of records read through the cache proxy, together with where they came from (a
 * RequestStat), page-level global values such as the total and the last sequence, and a cursor
 * over the rows. The static factories build a result from a CacheProxyDb lookup or from a failure.
 * Callers then move the cursor with next() and read the current row with resultDictionary(). The
 * constructor replaces a null row list or global map with an empty one, so count(), totalRows()
 * and lastSeq() never meet null.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.datalayer.ListMapResult;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次缓存代理请求的结果：一页记录、来源状态、全局变量；带一个记录游标
 */
public class CacheProxyResult {

    /**
     * 结果的来源与状态
     */
    public enum RequestStat {
        /** 使用缓存，缓存未过期 */
        useCache,
        /** 使用缓存，缓存已过期，需要刷新 */
        useCacheNeedRefresh,
        /** 服务器请求成功 */
        requestSuccess,
        /** 服务器请求失败 */
        requestFail,
        /** 增量更新完成 */
        incrementFinish
    }

    /**
     * Package-visible, so other classes in the cache package can read or change the state
     * directly.
     */
    RequestStat mRequestStat;
    List<Map<String, Object>> mListData;
    private Map<String, Object> mGlobalVar;
    private int mPage;
    /**
     * The cursor starts before the first row, so next() must be called once before
     * resultDictionary() returns anything.
     */
    private int mPointer = -1;
    private SdkException mException;

    public CacheProxyResult(RequestStat stat, List<Map<String, Object>> listData, Map<String, Object> globalVar,
            int page) {
        mRequestStat = stat;
        mListData = listData == null ? new ArrayList<Map<String, Object>>() : listData;
        mGlobalVar = globalVar == null ? new HashMap<String, Object>() : globalVar;
        mPage = page;
    }

    /**
     * @return 请求失败的结果
     */
    public static CacheProxyResult failed(SdkException exception) {
        // With no rows and no globals, a failed result has count() 0 and totalRows() 0, because
        // the empty global map yields null for the total and the method falls back to count().
        CacheProxyResult result = new CacheProxyResult(RequestStat.requestFail, null, null, 0);
        // The exception is set only here; results built any other way return null from
        // getException().
        result.mException = exception;
        return result;
    }

    /**
     * 按条件读取接口的列表缓存
     * @param where sql 条件
     * @param page 页码（从 0 开始）
     * @param pageSize 每页条数，0 为不分页
     * @param jsContext 未使用
     */
    public static CacheProxyResult listResultWithCondition(String where, Api api, int page, int pageSize,
            Object jsContext) {
        // The result is always marked useCache and keeps the page number, but not pageSize; an
        // empty row list still gives a valid result with count() 0.
        List<Map<String, Object>> rows = CacheProxyDb.instance().listResultWithCondition(where, api, page, pageSize);
        return new CacheProxyResult(RequestStat.useCache, rows, null, page);
    }

    /**
     * 读取列表缓存中主键为 key 的一行，游标指向该行
     * @param jsContext 未使用
     */
    public static CacheProxyResult listRow(String key, Api api, Object jsContext) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Map<String, Object> row = CacheProxyDb.instance().dataForListRequest(key, api);
        if (row != null) {
            rows.add(row);
        }
        CacheProxyResult result = new CacheProxyResult(RequestStat.useCache, rows, null, 0);
        // Puts the cursor on the single row so resultDictionary() returns it at once. When the key
        // is not found, rows is empty, next() returns false and resultDictionary() stays null.
        result.next();
        return result;
    }

    public RequestStat getRequestStat() {
        return mRequestStat;
    }

    public boolean success() {
        // Only data fresh from the server counts as success; cache hits, even unexpired ones,
        // return false just like requestFail.
        return mRequestStat == RequestStat.requestSuccess || mRequestStat == RequestStat.incrementFinish;
    }

    public SdkException getException() {
        return mException;
    }

    public int count() {
        return mListData.size();
    }

    public int page() {
        return mPage;
    }

    /**
     * @return 总条数（全局变量 _total），没有时为本页条数
     */
    public int totalRows() {
        // A stored Long 42 gives 42 and the string "42" gives 42. A non-numeric string such as
        // "abc", or a missing value, falls back to the number of rows on this page.
        Object total = mGlobalVar.get(CacheProxyDb.kNdGlobalFieldTotal);
        if (total instanceof Number) {
            return ((Number) total).intValue();
        }
        if (total != null) {
            try {
                return Integer.parseInt(total.toString());
            } catch (NumberFormatException e) {
                return count();
            }
        }
        return count();
    }

    /**
     * @return 本页最后一条的排序值
     */
    public String lastSeq() {
        Object lastSeq = mGlobalVar.get(CacheProxyDb.kNdGlobalFieldLastSeq);
        // A missing value gives an empty string, never null.
        return lastSeq == null ? "" : lastSeq.toString();
    }

    public Map<String, Object> getGlobalVar() {
        return mGlobalVar;
    }

    public boolean next() {
        // Stops at the last row without wrapping. With 3 rows the pointer goes -1, 0, 1, 2, and
        // the fourth call returns false and leaves it at 2.
        if (mPointer + 1 < mListData.size()) {
            mPointer++;
            return true;
        }
        return false;
    }

    /**
     * @return 游标所在的记录，没有时为 null
     */
    public Map<String, Object> resultDictionary() {
        // Covers both the state before the first next() (pointer -1) and an empty row list.
        if (mPointer < 0 || mPointer >= mListData.size()) {
            return null;
        }
        return mListData.get(mPointer);
    }

    /**
     * @return 本页记录组成的数据结果
     */
    public IDataResult makeDataResultFromList() {
        // A new list holding the same row maps, so adding or removing items in the returned result
        // leaves this result's list unchanged, while the maps themselves are shared.
        return new ListMapResult(new ArrayList<Map<String, Object>>(mListData), false);
    }
}
