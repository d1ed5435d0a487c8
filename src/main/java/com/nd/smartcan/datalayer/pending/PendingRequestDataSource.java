/*
 * Exposes the pending requests of one API and reference as a paged list data source built on
 * PendingRequest. Only nextPageWithCompletion does real work. It advances the page, fetches that
 * page of stored fields, and fills the result with the total, page, page size and whether more
 * rows remain. The other retrieval methods return null or do nothing, and haveNextPage is always
 * false.
 */
package com.nd.smartcan.datalayer.pending;

import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.ListMapResult;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.util.Map;

public class PendingRequestDataSource extends DataSourceBase {

    private PendingRequest mPendingRequest;

    public PendingRequestDataSource(Api api, String referenceType)
    {
        // Duplicates stay allowed, and no login requirement or related cache API is set.
        mPendingRequest = PendingRequest.initWithApi(api, referenceType);
    }

    @Override
    public void applyParam(Map<String, Object> param) {
    }

    @Override
    public IDataResult retrieveData(boolean forceRequest)
            throws SdkException {

        return null;
    }

    @Override
    public void retrieveDataAsync(
            IDataSource.IDataSourceRetrieveListener listener, boolean forceRequest) {

    }

    @Override
    public IDataResult nextPage(boolean forceRequest)
            throws SdkException {

        return null;
    }

    @Override
    public void nextPageAsync(IDataSource.IDataSourceRetrieveListener listener) {

    }

    @Override
    public void nextPageWithCompletion(IDataSource.IDataSourceComplete completion) {
        mPage++;
        int currentPage = mPage;
        int currentPageSize = mPageSize;
        int total = getTotalCount();
        mResult = nextPage(mPage);
        mResult.setTotal(total);
        mResult.setPage(currentPage);
        mResult.setPageSize(currentPageSize);
        mResult.setHasNextSource(false);
        mResult.setAlias(mAlias);
        // Pages are zero-based, so more rows remain when total exceeds the rows through this page:
        // total 45 with page size 20 gives 45 > 40 (true) on page 1 and 45 > 60 (false) on page 2.
        if (total > (currentPage + 1) * currentPageSize){
            mResult.setCanLoadMoreInCurrentDs(true);
        }else{
            mResult.setCanLoadMoreInCurrentDs(false);
        }

        addToAllResult(mResult);

        if (completion != null){
            completion.completion(this);
        }

    }

    protected ListMapResult nextPage(int page) {
        ListMapResult res = SdkManager.sharedManager().DataSourceFactory().makeListResult(mPendingRequest.listPendingJobPage(page, mPageSize), true);
        return res;
    }

    protected int getTotalCount() {
        return mPendingRequest.total();
    }

    @Override
    public boolean haveNextPage() {
        return false;
    }

}
