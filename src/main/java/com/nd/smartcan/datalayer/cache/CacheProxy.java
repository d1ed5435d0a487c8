/*
 * Fetches pages from a server through an HttpWrapper and stores them in the shared CacheProxyDb,
 * in list or detail mode. Before each cache key is built, the paging state (page, page size, last
 * sequence value) is bound into the wrapper as arguments, so the key and the request use the same
 * page. sendRequestWithRefreshCallBack is the main entry: it returns cached data unless forced,
 * and refreshes an expired cache on a background thread. Subclasses parse the latest response,
 * kept in mResponseJson. Methods that touch paging or the wrapper are synchronized on this object,
 * and the refresh thread takes the same lock.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.network.HttpWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 缓存代理：按页向服务器取数据并存入 {@link CacheProxyDb}，优先使用未过期的缓存。
 * 请求地址中的 ${__start}、${__count}、${__page}、${__last_seq}、${__timestamp} 由分页信息填入。
 * 子类从服务器应答中取出列表、详情和其它字段。
 */
public abstract class CacheProxy {

    /**
     * 异步刷新得到的结果
     */
    public interface CacheProxyCallBackResult {
        void CallBackResult(CacheProxyResult result);
    }

    /**
     * Passed to the wrapper's uniqueIdentifier each time a cache key is built.
     */
    private static final List<String> PAGING_KEYS = Arrays.asList("\\$offset", "\\$limit");

    /**
     * Set by init; every method that binds, sends or builds a key needs init to have been called
     * first.
     */
    protected HttpWrapper mHttpClient;
    /** 服务器应答（对象形式），应答不是对象时为空表 */
    protected Map<String, Object> mResponseJson = new HashMap<String, Object>();

    private Api mApi;
    private CacheMode mCacheMode = CacheMode.listCache;
    /**
     * When true, sendRequestWithRefreshCallBack skips the cache and always asks the server.
     */
    private boolean mForceRequest;
    /**
     * May be set negative; every use clamps it to at least 0.
     */
    private int mPage;
    private int mPageSize = 20;
    /**
     * Bound as __last_seq and used in list cache lookups; never null, since setNextPageWithLastSeq
     * maps null to empty.
     */
    private String mLastSeq = "";
    private String mKeyField = "";
    private String mSortField = "";
    /**
     * In seconds, 0 unless set; written with every cache update.
     */
    private int mExpire;
    private final Map<String, String> mOptionalParams = new HashMap<String, String>();

    public void init(HttpWrapper httpWrapper, Api api) {
        mHttpClient = httpWrapper;
        // A null api becomes an empty Api, so the cache calls never get null.
        mApi = api == null ? new Api() : api;
    }

    public HttpWrapper httpClient() {
        return mHttpClient;
    }

    public void setCacheMode(CacheMode mode) {
        mCacheMode = mode;
    }

    public CacheMode getCacheMode() {
        return mCacheMode;
    }

    public void setForceRequest(boolean force) {
        mForceRequest = force;
    }

    /**
     * No range check here; a negative page is read as 0 when bound and when the cache is read.
     */
    public synchronized void setPage(int page) {
        mPage = page;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public int getPageSize() {
        return mPageSize;
    }

    /**
     * 翻到下一页
     */
    public synchronized void nextPage() {
        mPage++;
    }

    /**
     * @param lastSeq 上一页最后一条的排序值
     */
    public synchronized void setNextPageWithLastSeq(String lastSeq) {
        mLastSeq = lastSeq == null ? "" : lastSeq;
    }

    public void setKeyField(String keyField) {
        mKeyField = keyField == null ? "" : keyField;
    }

    public void setSortField(String sortField) {
        mSortField = sortField == null ? "" : sortField;
    }

    /**
     * @param expire 缓存有效期（秒）
     */
    public void setExpire(int expire) {
        mExpire = expire;
    }

    public void setOptionalParam(String key, String value) {
        mOptionalParams.put(key, value);
    }

    public synchronized void bindArgument(String arg, Object value) {
        mHttpClient.bindArgument(arg, value);
    }

    private void bindPaging() {
        // Binds the clamped page, the size, the start offset and the last sequence; e.g. page 2
        // with size 20 binds __page 2, __count 20, __start 40, while page -1 binds __page 0 and
        // __start 0.
        mHttpClient.bindArgument("__page", Math.max(mPage, 0));
        mHttpClient.bindArgument("__count", mPageSize);
        mHttpClient.bindArgument("__start", Math.max(mPage, 0) * mPageSize);
        mHttpClient.bindArgument("__last_seq", mLastSeq);
    }

    /**
     * @return 请求的缓存键（不含分页参数）
     */
    protected String requestKey() {
        // Paging is bound first so the wrapper holds the current page when the key is built;
        // callers hold the lock, as getCacheResult and request do.
        bindPaging();
        return mHttpClient.uniqueIdentifier(PAGING_KEYS);
    }

    /**
     * @return 缓存中的结果，没有缓存时为 null
     */
    public synchronized CacheProxyResult getCacheResult() {
        String request = requestKey();
        CacheProxyDb db = CacheProxyDb.instance();
        int page = Math.max(mPage, 0);
        // Detail mode keeps one JSON text per request; rows holds it as a single map, or is empty
        // when the text is not a JSON object.
        if (mCacheMode == CacheMode.detailCache) {
            if (!db.existDetailRequest(request)) {
                return null;
            }
            String data = db.detailCacheForRequest(request);
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            Json2Std json = new Json2Std(data);
            if (json.isMap()) {
                rows.add(json.getResultMap());
            }
            // An expired entry is still returned, flagged useCacheNeedRefresh, so the caller can
            // show it while a refresh runs.
            return new CacheProxyResult(db.detailRequestExpired(request)
                    ? CacheProxyResult.RequestStat.useCacheNeedRefresh : CacheProxyResult.RequestStat.useCache,
                    rows, null, page);
        }
        // List entries are looked up by request, last sequence and page, so each page is cached on
        // its own.
        if (!db.existListRequest(request, mLastSeq, page)) {
            return null;
        }
        List<Map<String, Object>> rows = db.arrayOfListRequest(request, mApi, mLastSeq, page, mPageSize);
        Map<String, Object> global = db.globalVarForListRequest(request, mLastSeq, page);
        return new CacheProxyResult(db.listRequestExpired(request)
                ? CacheProxyResult.RequestStat.useCacheNeedRefresh : CacheProxyResult.RequestStat.useCache,
                rows, global, page);
    }

    /**
     * 向服务器请求当前页，成功时写入缓存
     * @return 结果（失败时状态为 requestFail）
     */
    public CacheProxyResult getServerResult() {
        // Always goes to the server, whatever mForceRequest says.
        return request(false);
    }

    /**
     * 增量更新：带上次的时间戳请求，成功时状态为 incrementFinish
     */
    public CacheProxyResult sendIncrementRequest() {
        return request(true);
    }

    /**
     * 有可用缓存（未强制请求）时返回缓存，缓存过期则在后台刷新并通过 refreshBlock 返回新结果；
     * 否则请求服务器
     */
    public CacheProxyResult sendRequestWithRefreshCallBack(final CacheProxyCallBackResult refreshBlock) {
        // The cache is tried first unless forced; when forced, or when nothing is cached, the
        // server result is returned.
        if (!mForceRequest) {
            CacheProxyResult cache = getCacheResult();
            if (cache != null) {
                if (cache.getRequestStat() == CacheProxyResult.RequestStat.useCacheNeedRefresh && refreshBlock != null) {
                    // The latch holds this method until the refresh thread owns the lock, so the
                    // refresh uses the paging state of the cached result, and a caller that then
                    // changes the page waits until the refresh request ends.
                    final CountDownLatch started = new CountDownLatch(1);
                    new Thread("CacheProxyRefresh") {
                        @Override
                        public void run() {
                            CacheProxyResult result;
                            synchronized (CacheProxy.this) {
                                started.countDown();
                                // getServerResult takes the lock again through request, which Java
                                // monitors allow on the same thread.
                                result = getServerResult();
                            }
                            // The callback runs on the refresh thread, outside the lock.
                            refreshBlock.CallBackResult(result);
                        }
                    }.start();
                    try {
                        started.await();
                    } catch (InterruptedException e) {
                        // If interrupted, the wait ends early and the interrupt flag is set again;
                        // the cached result is still returned.
                        Thread.currentThread().interrupt();
                    }
                }
                return cache;
            }
        }
        return getServerResult();
    }

    /**
     * Synchronized so paging cannot change between building the key and sending.
     */
    private synchronized CacheProxyResult request(boolean increment) {
        String request = requestKey();
        int page = Math.max(mPage, 0);
        if (increment) {
            // Incremental requests bind as __timestamp the tick the cache holds for this request.
            mHttpClient.bindArgument("__timestamp", CacheProxyDb.instance().tickForListRequest(request));
        }
        boolean ok = mHttpClient.sendRequest();
        // A failed send leaves mResponseJson and the cache unchanged and returns a failed result
        // carrying the HTTP status and the wrapper's last exception.
        if (!ok) {
            SdkException e = new SdkException(21, "request failed, http status " + mHttpClient.getHttpStatus(),
                    mHttpClient.getLastException());
            Logger.w(getClass(), "request " + mHttpClient.getFinalUrl() + " failed: " + mHttpClient.getHttpStatus());
            return CacheProxyResult.failed(e);
        }
        Json2Std json = mHttpClient.getJson2Std();
        // A response that is not an object, such as a bare array, becomes an empty map, so
        // mResponseJson is never null.
        mResponseJson = json.isMap() ? json.getResultMap() : new HashMap<String, Object>();
        // The abstract getters run after mResponseJson is replaced, so they see this response.
        long tick = getResponseTick();
        CacheProxyResult.RequestStat stat = increment ? CacheProxyResult.RequestStat.incrementFinish
                : CacheProxyResult.RequestStat.requestSuccess;
        CacheProxyDb db = CacheProxyDb.instance();
        if (mCacheMode == CacheMode.detailCache) {
            String detail = getDetailFromResponse();
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            Json2Std detailJson = new Json2Std(detail);
            if (detailJson.isMap()) {
                rows.add(detailJson.getResultMap());
            }
            // The detail is stored under the text of its keyField value, and a row without that
            // field gives the text null. With no keyField set, or a detail that is not an object,
            // the request key is used instead. E.g. keyField id and detail {"id":7} store under
            // "7".
            String key = rows.isEmpty() || mKeyField.length() == 0 ? request
                    : String.valueOf(rows.get(0).get(mKeyField));
            db.updateDetailCache(request, mApi, key, detail, mExpire, tick);
            return new CacheProxyResult(stat, rows, null, page);
        }
        List<Object> data = getListDataFromResponse();
        Map<String, Object> global = getListGlobalFromResponse();
        // A null global from the subclass becomes an empty map, so the cache and the result always
        // get one.
        if (global == null) {
            global = new HashMap<String, Object>();
        }
        // Paging and cache settings saved by the list cache along with the data.
        Map<String, Object> reqInfo = new HashMap<String, Object>();
        reqInfo.put("expire", mExpire);
        reqInfo.put("tick", tick);
        reqInfo.put("page", page);
        reqInfo.put("lastSeq", mLastSeq);
        reqInfo.put("incrementMode", increment);
        reqInfo.put("keyField", mKeyField);
        reqInfo.put("sortField", mSortField);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        // Only map items become result rows; other items in data are still passed to the cache.
        for (Object o : data) {
            if (o instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> row = (Map<String, Object>) o;
                rows.add(new HashMap<String, Object>(row)); // copied: the cache writes nested maps and lists into data's rows as text
            }
        }
        db.updateListCache(request, mApi, data, global, reqInfo);
        return new CacheProxyResult(stat, rows, global, page);
    }

    /** @return 应答中的列表数据 */
    protected abstract List<Object> getListDataFromResponse();

    /** @return 应答中列表以外的字段 */
    protected abstract Map<String, Object> getListGlobalFromResponse();

    /** @return 应答中的详情（json 串） */
    protected abstract String getDetailFromResponse();

    /** @return 应答中的错误信息 */
    protected abstract String getErrorMsgFromResponse();

    /** @return 应答中的更新时间戳 */
    protected abstract long getResponseTick();

    /** @return 应答中被删除的记录 */
    protected abstract String getDeletedFromResponse();
}
