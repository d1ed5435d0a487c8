/*
 * Chains several data sources into one paged source. Each page is filled from the current source
 * and, once that source runs dry, from the next, until the page reaches the page size or every
 * source is used. The position in the chain is mPointer, which reset returns to 0 while also
 * resetting every child. Page size and bound arguments are forwarded to every child.
 */
package com.nd.smartcan.datalayer;

import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;

import java.util.List;

public final class CombineDataSource extends DataSourceBase {

	private List<IDataSource> mDataSources;
	private int mPointer = 0;

	public CombineDataSource(List<IDataSource> dss) {
		mDataSources = dss;
		mPointer = 0;
	}

	@Override
	public void setPageSize(int pagesize) {
		super.setPageSize(pagesize);
		if (mDataSources != null) {
			for (IDataSource dataSource : mDataSources) {
				dataSource.setPageSize(pagesize);
			}
		}
	}

	@Override
	public void bindArgument(String param, Object value) {
		if (mDataSources != null) {
			for (IDataSource dataSource : mDataSources) {
				dataSource.bindArgument(param, value);
			}
		}
	}

	private IDataSource currentDataSource() {
		if (mDataSources == null)
			return null;

		// Returns null once mPointer is past the last source, including on an empty list.
		if (mPointer >= mDataSources.size())
			return null;
		return mDataSources.get(mPointer);
	}

	private IDataSource nextDataSource() {
		mPointer++;
		// The pointer stays past the end, so currentDataSource also returns null until reset.
		if (mPointer > mDataSources.size() - 1) {
			return null;
		}

		return currentDataSource();
	}

	@Override
	public synchronized void nextPageWithCompletion(
			IDataSourceComplete completion) {
		// mPage starts at -1, so the first call requests page 0.
		mPage++;
		int page = mPage;
		int pageSize = mPageSize;
		mResult = nextPage(mPage);
		mResult.setTotal(-1);
		mResult.setPage(page);
		mResult.setPageSize(pageSize);
		mResult.setAlias(mAlias);

		// hasNextSource stays true while the pointer is before the last source.
		if (mPointer < mDataSources.size() - 1) {
			mResult.setHasNextSource(true);
		} else {
			mResult.setHasNextSource(false);
		}

		addToAllResult(mResult);

		if (completion != null) {
			completion.completion(this);
		}
	}

	private ListMapResult mTmpResult;

	private ListMapResult nextPage(int page) {
		mTmpResult = new ListMapResult();
		mTmpResult.setPage(mPage);
		mTmpResult.setTotal(-1);
		mTmpResult.setPageSize(mPageSize);
		// makeResult fills mTmpResult; this method only seeds its paging fields.
		makeResult();

		return mTmpResult;
	}

	private void makeResult() {
		IDataSource ds = currentDataSource();
		if (null != ds) {
			// 当前数据源已加载且无更多数据时切换到下一个数据源
			if (ds.getPage() != -1) {
				if (ds.result().canLoadMoreInCurrentDs() == false) {
					ds = nextDataSource();
				}
			}

			if (ds != null) {
				ds.nextPageWithCompletion(null);
				IDataResult rs = ds.result();

				mTmpResult.addResult(rs.allItems());
				mTmpResult.setCanLoadMoreInCurrentDs(rs
						.canLoadMoreInCurrentDs());
				// Example: page size 10, and source A gives 6 items and cannot load more. The
				// recursion switches to B and adds its items until 10 is reached or B runs out
				// too.
				if (mTmpResult.count() < mPageSize) {
					makeResult();
				}
			}
		}

	}

	@Override
	public void reset() {
		super.reset();
		mPointer = 0;
		if (mDataSources != null) {
			for (IDataSource dataSource : mDataSources) {
				dataSource.reset();
			}
		}
	}

	@Override
	public IDataResult retrieveData(boolean usePages) throws SdkException {
		// Direct retrieval is not served by this class: these methods return null or do nothing,
		// and haveNextPage reports false. Paging goes through nextPageWithCompletion.
		return null;
	}

	@Override
	public void retrieveDataAsync(IDataSourceRetrieveListener listener, boolean usePages) {
		return;
	}

	@Override
	public IDataResult nextPage(boolean byForce) throws SdkException {
		return null;
	}

	@Override
	public void nextPageAsync(IDataSourceRetrieveListener listener) {
		return;
	}

	@Override
	public boolean haveNextPage() {
		return false;
	}

}
