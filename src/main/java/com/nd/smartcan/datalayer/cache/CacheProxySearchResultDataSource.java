/*
 * Provides a data source that pages through rows already held in an API's list cache, filtered by
 * a where clause and optionally by member, without any server request. Every load goes through
 * loadPage, which reads page mPage, fills a ListMapResult with the paging fields and a total
 * count, stores it as the current result and appends it to the accumulated results. The retrieve
 * methods reset the state and start at page 0, and the next-page methods increment mPage first, so
 * they rely on an earlier retrieve having set the starting point.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.ListMapResult;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;

import java.util.List;
import java.util.Map;

/**
 * 按条件分页读取接口列表缓存的数据源（只读本地缓存，不请求服务器）
 */
public class CacheProxySearchResultDataSource extends DataSourceBase {

    private final Api mApi;
    private final String mWhere;
    private final boolean mMemberRestrict;

    /**
     * @param where sql 条件，空为全部
     * @param memberRestrict 是否只读当前用户（及公共）的缓存
     */
    public CacheProxySearchResultDataSource(Api api, String where, boolean memberRestrict) {
        mApi = api;
        mWhere = where;
        mMemberRestrict = memberRestrict;
    }

    private IDataResult loadPage() {
        // mPage and mPageSize come from the inherited state; the total is counted with a separate
        // query on every page.
        List<Map<String, Object>> rows = CacheProxyDb.instance().listResultWithCondition(mWhere, mApi,
                mMemberRestrict, mPage, mPageSize);
        ListMapResult result = new ListMapResult(rows, false);
        result.setPage(mPage);
        result.setPageSize(mPageSize);
        result.setTotal(CacheProxyDb.instance().listResultCountWithCondition(mWhere, mApi, mMemberRestrict));
        // A full page means more may follow. With pageSize 20, 20 rows gives true and 19 rows
        // gives false. A last page of exactly 20 rows therefore leads to one further, empty page.
        result.setCanLoadMoreInCurrentDs(rows.size() >= mPageSize);
        result.setAlias(mAlias);
        result.setActionField(mActionField);
        mResult = result;
        mHaveNextPage = rows.size() >= mPageSize;
        // Each page is appended, so allResult() grows with every nextPage call until the next
        // reset().
        addToAllResult(result);
        return result;
    }

    @Override
    public IDataResult retrieveData(boolean useCache) throws SdkException {
        // reset() runs before mPage is set, so the accumulated results from an earlier retrieve
        // are not mixed into the new page 0.
        reset();
        mPage = 0;
        loadPage();
        // Returns the accumulated results, which after the reset hold only page 0, whereas
        // nextPage returns just the new page.
        return allResult();
    }

    @Override
    public IDataResult nextPage(boolean useCache) throws SdkException {
        mPage++;
        return loadPage();
    }

    @Override
    public void retrieveDataAsync(final IDataSource.IDataSourceRetrieveListener listener, boolean useCache) {
        reset();
        mPage = 0;
        deliver(listener);
    }

    @Override
    public void nextPageAsync(final IDataSource.IDataSourceRetrieveListener listener) {
        mPage++;
        deliver(listener);
    }

    private void deliver(final IDataSource.IDataSourceRetrieveListener listener) {
        // The load runs on the shared network executor, so the listener is called on that
        // executor's thread and not on the caller's.
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                IDataResult result = loadPage();
                // The page is reported as cache data; the third argument is true when no further
                // page is expected, and done() follows it in every case.
                listener.onCacheDataRetrieve(CacheProxySearchResultDataSource.this, result, !mHaveNextPage, null);
                listener.done(CacheProxySearchResultDataSource.this);
            }
        });
    }

    @Override
    public void nextPageWithCompletion(IDataSource.IDataSourceComplete completion) {
        // Runs synchronously on the caller's thread before the completion callback is called.
        mPage++;
        loadPage();
        if (completion != null) {
            completion.completion(this);
        }
    }

    @Override
    public boolean haveNextPage() {
        return mHaveNextPage;
    }
}
