package com.nd.smartcan.datalayer;

import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataObject;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This is a simple data source. That means when you constructing this class, 
 * the result data set is constructed already.
 *
 */
public class ListMapDataSource extends DataSourceBase {
	/**
	 * Holds the wrapped objects; every retrieve call builds a new result over this same list, so
	 * later additions to it show up in later results.
	 */
	private List<IDataObject> mData;
	
	/**
	 * Wrap each raw map of ds into a MapObject.
	 * @param ds
	 */
	public ListMapDataSource(List<Map<String, Object>> ds, boolean isRawmap) {
		// Must exist before loadRawMap appends to it; the isRawmap flag is never read and only
		// tells this constructor apart from the List<IDataObject> one.
		mData = new ArrayList<IDataObject>();
		
		// Throws NullPointerException if ds is null. Each map is wrapped, not copied, so later
		// edits to a map show up in its MapObject.
		loadRawMap(ds);
	}
	
	/**
	 * Use ds directly. No copy is made.
	 * @param ds
	 */
	public ListMapDataSource(List<IDataObject> ds) {
		// The caller's list becomes the data set, so changes to it after construction are seen by
		// every result built later.
		mData = ds;
	}
	
	/**
	 * Construct from anoter datasource
	 * @param ds
	 */
	public ListMapDataSource(IDataSource ds) {
		// If ds or its result is null, mData stays null and every retrieve call throws
		// NullPointerException on mData.size().
		if (ds != null && ds.allResult() != null)
			mData = ds.allResult().allItems();
		
		if (ds != null && ds.getJsContext() != null)
			setJsContext(ds.getJsContext());
		
		if (ds != null && ds.getJsConvertorFile() != null)
			setJsConvertorFile(ds.getJsConvertorFile());
	}
	
	/**
	 * Load data with raw hash map
	 */
	private void loadRawMap(List<Map<String, Object>> ds) {
		for (Map<String, Object> theMap: ds) {
			MapObject theObj = new MapObject(theMap);
			mData.add(theObj);
		}
	}

    /**
     * Simply fill the datasource
     */
    @Override
    public void nextPageWithCompletion(IDataSource.IDataSourceComplete completion) {
		// Every call builds a new result and adds it through addToAllResult, so calling more than
		// once can add the same items again.
		mResult = SdkManager.sharedManager().DataSourceFactory().makeListResult(mData);
        mResult.setPage(0);
        // The page size is one more than the item count, so it is never 0 even for an empty list;
        // ListMapResult.canLoadMore treats a page size of 0 as "no more".
        mResult.setPageSize(mData.size()+1);
        mResult.setTotal(mData.size());
        mResult.setAlias(mAlias);
        mResult.setActionField(mActionField);
        mResult.setCanLoadMoreInCurrentDs(false);
        mResult.setHasNextSource(false);
        
        addToAllResult(mResult);
        if (completion != null)
        	completion.completion(this);
    }
    
    /**
     * Always return the data. This means this kind of datasource is used to wrap the 
     * already read data into a datasource.
     */
	@Override
	public IDataResult retrieveData(boolean forceRequest) throws SdkException {
		mResult = SdkManager.sharedManager().DataSourceFactory().makeListResult(mData);
        mResult.setPage(0);
        mResult.setPageSize(mData.size()+1);
        mResult.setTotal(mData.size());
        mResult.setAlias(mAlias);
        mResult.setActionField(mActionField);
        mResult.setCanLoadMoreInCurrentDs(false);
        mResult.setHasNextSource(false);
        
        addToAllResult(mResult);
        return mResult;
	}

	@Override
	public void retrieveDataAsync(
			IDataSource.IDataSourceRetrieveListener listener, boolean forceRequest) {
		mResult = SdkManager.sharedManager().DataSourceFactory().makeListResult(mData);
        mResult.setPage(0);
        mResult.setPageSize(mData.size()+1);
        mResult.setTotal(mData.size());
        mResult.setAlias(mAlias);
        mResult.setActionField(mActionField);
        mResult.setCanLoadMoreInCurrentDs(false);
        mResult.setHasNextSource(false);
        
        addToAllResult(mResult);
		
        // The listener must not be null. Data comes only from memory, so the cache callback is the
        // only delivery and done follows right after.
        listener.onCacheDataRetrieve(this, mResult, false, null);
        listener.done(this);
	}

	/**
	 * Always return false
	 */
	@Override
	public boolean haveNextPage() {
		return false;
	}

	@Override
	public IDataResult nextPage(boolean forceRequest) throws SdkException {
		// This source has only one page, so there is no next page to return.
		return null;
	}

	@Override
	public void nextPageAsync(IDataSource.IDataSourceRetrieveListener listener) {
		return;
	}
}
