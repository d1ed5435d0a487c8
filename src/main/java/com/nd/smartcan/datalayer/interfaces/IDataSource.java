/*
 * Contract for a single data source that fetches an IDataResult either synchronously or through a
 * listener, with a flag that allows cached results. It also pages through further results, and its
 * paging state is exposed as page size, current page and a last-page condition. Bound arguments,
 * parameters and bindData filters shape what is fetched. Listener callbacks report cache results,
 * which carry an isLastPage flag, separately from server results, and each callback may carry an
 * SdkException.
 */
package com.nd.smartcan.datalayer.interfaces;

import com.nd.smartcan.datalayer.exception.SdkException;

import java.util.Map;

public interface IDataSource {

    IDataResult retrieveData(boolean useCache) throws SdkException;
    void retrieveDataAsync(final IDataSourceRetrieveListener listener, boolean useCache);
    IDataResult result();
	/**
	 * 同步分页/追加请求查询
	 * @param useCache 是否使用缓存
	 * @return 返回结果
	 * @throws SdkException sdk异常
	 */
    IDataResult nextPage(boolean useCache) throws SdkException;
    boolean haveNextPage();
    void useRefreshResult();
    void nextPageWithCompletion(final IDataSourceComplete completion);
    void nextPageAsync(final IDataSourceRetrieveListener listener);
    void bindArgument(String name, Object value);
    void applyParam(Map<String, Object> param);
    void bindData(Map<String, String> filter, String... columns);

    public void setPageSize(int pageSize);
    public int getPageSize();
    public void setLastPageCondition(int condition);
    public int getLastPageCondition();
    public int getPage();
    void reset();
    void setAlias(Map<String, String> aliasDefine);
    void setActionField(Map<String, String> actionDefine);
    void setJsContext(Object javaScriptContext);
    Object getJsContext();
    void setRawDefine(Map<String, Object> rawDefine);
    void setJsConvertorFile(String jsConvertFileName);
    String getJsConvertorFile();
    void cancel();
    void addToAllResult(IDataResult result);
    IDataResult allResult();
    boolean hasRefreshResult();
    boolean cacheExpire();

    /**
     * Callback passed to nextPageWithCompletion; it receives the data source itself rather than a
     * result.
     */
    public interface IDataSourceComplete {
        public void completion(IDataSource ds);
    }

    public interface IDataSourceRetrieveListener {
        public void done(IDataSource ds);
        public void onCacheDataRetrieve(IDataSource ds, IDataResult result, boolean isLastPage, SdkException e);
        public void onServerDataRetrieve(IDataSource ds, IDataResult result, SdkException e);
    }
}
