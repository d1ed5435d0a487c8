/*
 * Keeps named data sources in insertion order and passes layer-wide operations on to them: field
 * reads, cursor moves, reset, argument binding, and synchronous or asynchronous retrieval. Sources
 * can be added as objects, built from definition maps, or built from a JSON object whose entries
 * are definitions. Only a definition of type cacheProxy with an api address yields a source, a
 * CacheProxyDataSource over a CacheProxy and an HttpWrapper. Access to the map is synchronized on
 * the layer, and loops run over a snapshot from entries(), so sources are called without the lock
 * held.
 */
package com.nd.smartcan.datalayer;

import android.view.View;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.cache.CacheProxy;
import com.nd.smartcan.datalayer.cache.CacheProxyDataSource;
import com.nd.smartcan.datalayer.cache.CacheProxyFactory;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IActionInterface;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.network.HttpWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据层：按名字管理一组数据源，统一绑定参数、取数据、移动游标。
 * 数据源可由定义（Map）创建：type 为 cacheProxy 时按 api 地址建缓存代理数据源（mode 为 list 或 detail）。
 */
public class DataLayerBase implements IDataLayer {

    private static final String TAG = "DataLayerBase";

    /**
     * LinkedHashMap keeps insertion order, which is the order every loop visits sources; adding a
     * name that exists replaces its source but keeps its position.
     */
    private final Map<String, IDataSource> mDataSources = new LinkedHashMap<String, IDataSource>();

    @Override
    public synchronized void addDataSource(String dsName, IDataSource dataSource) {
        // dataSource must not be null: the loops below call methods on every stored source without
        // a check.
        mDataSources.put(dsName, dataSource);
    }

    @Override
    public void addDataSource(String dsName, Map<String, Object> define) {
        // A definition that builds no source is logged and skipped, and any source already under
        // that name stays in place.
        IDataSource ds = makeDataSource(define);
        if (ds == null) {
            Logger.w(TAG, "can not make data source " + dsName + " from " + define);
            return;
        }
        addDataSource(dsName, ds);
    }

    @Override
    public void addDataSource(Map<String, Map<String, Object>> dataSources) {
        // A null map adds nothing; entries are added in the map's iteration order, and a
        // definition that fails does not undo earlier ones.
        if (dataSources != null) {
            for (Map.Entry<String, Map<String, Object>> entry : dataSources.entrySet()) {
                addDataSource(entry.getKey(), entry.getValue());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private IDataSource makeDataSource(Map<String, Object> define) {
        // Null comes back for a null definition, a type other than cacheProxy, or a missing api;
        // the caller logs and skips these.
        if (define == null) {
            return null;
        }
        String type = MapHelper.getStringValueByKey(define, "type", "");
        if (!"cacheProxy".equals(type)) {
            return null;
        }
        String api = MapHelper.getStringValueByKey(define, "api", null);
        if (api == null) {
            return null;
        }
        // apiId stays an empty Api unless the definition holds an apiId map, whose missing ns and
        // name become empty strings.
        Api apiId = new Api();
        Object id = define.get("apiId");
        if (id instanceof Map) {
            apiId.ns = MapHelper.getStringValueByKey((Map<String, Object>) id, "ns", "");
            apiId.name = MapHelper.getStringValueByKey((Map<String, Object>) id, "name", "");
        }
        HttpWrapper http = new HttpWrapper(api);
        String proxyType = MapHelper.getStringValueByKey(define, "proxyType", null);
        // mode detail builds a detail proxy; any other mode, or none, builds a list proxy.
        // proxyType is passed on as given, null when absent.
        CacheProxy cp = "detail".equals(MapHelper.getStringValueByKey(define, "mode", "list"))
                ? CacheProxyFactory.initDetailRequestWithHttpWrapper(http, apiId, proxyType)
                : CacheProxyFactory.initListRequestWithHttpWrapper(http, apiId, proxyType);
        // A missing keyField or sortField becomes an empty string, and a missing expire becomes 0.
        cp.setKeyField(MapHelper.getStringValueByKey(define, "keyField", ""));
        cp.setSortField(MapHelper.getStringValueByKey(define, "sortField", ""));
        cp.setExpire(MapHelper.getIntValueByKey(define, "expire", 0));
        CacheProxyDataSource ds = new CacheProxyDataSource(cp);
        // The key is pagesize in lower case; a value of 0 or less, or a missing one, leaves the
        // data source's own page size unchanged.
        int pageSize = MapHelper.getIntValueByKey(define, "pagesize", 0);
        if (pageSize > 0) {
            ds.setPageSize(pageSize);
        }
        // lastPageCondition is 1 when the definition leaves it out.
        ds.setLastPageCondition(MapHelper.getIntValueByKey(define, "lastPageCondition", 1));
        ds.setRawDefine(define);
        return ds;
    }

    @Override
    public boolean makeDataLayer(String jsonString) {
        // Each top-level entry whose value is an object is one definition named by its key;
        // entries with other values are ignored, and a non-object JSON returns false.
        Json2Std json = new Json2Std(jsonString);
        if (!json.isMap()) {
            return false;
        }
        for (Map.Entry<String, Object> entry : json.getResultMap().entrySet()) {
            if (entry.getValue() instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> define = (Map<String, Object>) entry.getValue();
                addDataSource(entry.getKey(), define);
            }
        }
        // Returns isReady, so true means the layer holds at least one source, counting ones added
        // before this call, not that every definition built a source.
        return isReady();
    }

    @Override
    public boolean makeDataLayer(InputStream inputStream) {
        // The whole stream is read into memory and decoded as UTF-8, then parsed; the stream is
        // not closed here. A read error is logged, returns false, and adds nothing.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return makeDataLayer(new String(out.toByteArray(), "UTF-8"));
        } catch (IOException e) {
            Logger.w(TAG, "makeDataLayer " + e.getMessage());
            return false;
        }
    }

    @Override
    public synchronized boolean isReady() {
        // Ready means at least one source is held; an empty layer is never ready.
        return !mDataSources.isEmpty();
    }

    @Override
    public synchronized IDataSource dataSourceForName(String name) {
        return mDataSources.get(name);
    }

    /**
     * The copy is taken under the lock, so loops call into sources without holding the layer lock,
     * and sources added meanwhile do not disturb a loop in progress.
     */
    private synchronized List<Map.Entry<String, IDataSource>> entries() {
        return new ArrayList<Map.Entry<String, IDataSource>>(mDataSources.entrySet());
    }

    /**
     * Null when the name is unknown or the source's result() is null; the readers below turn that
     * into their own default.
     */
    private IDataResult resultOf(String dsName) {
        IDataSource ds = dataSourceForName(dsName);
        return ds == null ? null : ds.result();
    }

    @Override
    public String valueForField(String dsName, String fieldName) {
        return valueForField(dsName, fieldName, "");
    }

    @Override
    public String valueForField(String dsName, String fieldName, String deft) {
        IDataResult result = resultOf(dsName);
        // An unknown source gives deft; otherwise the result answers, with deft passed on to it.
        return result == null ? deft : result.stringForField(fieldName, deft);
    }

    @Override
    public int valueForFieldForInt(String dsName, String fieldName) {
        return valueForFieldForInt(dsName, fieldName, 0);
    }

    @Override
    public int valueForFieldForInt(String dsName, String fieldName, int deft) {
        IDataResult result = resultOf(dsName);
        return result == null ? deft : result.intForField(fieldName, deft);
    }

    @Override
    public IActionInterface actionForField(String dsName, String fieldName, Object deft) {
        IDataResult result = resultOf(dsName);
        // Unlike the value readers, an unknown source gives null here, not deft.
        return result == null ? null : result.actionForField(fieldName, deft);
    }

    /**
     * 数据层不生成视图
     */
    @Override
    public View viewForField(String dsName, String fieldName) {
        return null;
    }

    /**
     * @param useCache 传给数据源的 retrieveData（true 为强制请求服务器）
     */
    @Override
    public IDataResult retrieveData(String dsName, boolean useCache) throws SdkException {
        // Unlike the field readers, an unknown name is an error here rather than a default.
        IDataSource ds = dataSourceForName(dsName);
        if (ds == null) {
            throw new SdkException(22, "no data source " + dsName);
        }
        return ds.retrieveData(useCache);
    }

    @Override
    public Map<String, IDataResult> retrieveData(boolean useCache) throws SdkException {
        // The first source that throws ends the loop, so results fetched so far are dropped and
        // later sources are not asked.
        Map<String, IDataResult> results = new HashMap<String, IDataResult>();
        for (Map.Entry<String, IDataSource> entry : entries()) {
            results.put(entry.getKey(), entry.getValue().retrieveData(useCache));
        }
        return results;
    }

    @Override
    public void retrieveData() {
        // Failures are logged per source and the loop goes on, so one failing source does not stop
        // the rest.
        for (Map.Entry<String, IDataSource> entry : entries()) {
            try {
                entry.getValue().retrieveData(false);
            } catch (SdkException e) {
                Logger.w(TAG, "retrieveData " + entry.getKey() + " " + e.getMessage());
            }
        }
    }

    @Override
    public boolean next(String dsName) {
        IDataResult result = resultOf(dsName);
        return result != null && result.next();
    }

    @Override
    public boolean next() {
        // Every source is advanced even after one returns true, because |= does not short-circuit;
        // the result is true if any source moved.
        boolean any = false;
        for (Map.Entry<String, IDataSource> entry : entries()) {
            IDataResult result = entry.getValue().result();
            any |= result != null && result.next();
        }
        return any;
    }

    @Override
    public boolean moveToPosition(String dsName, int row) {
        IDataResult result = resultOf(dsName);
        // row must be within 0..count-1; e.g. with 5 rows, both 5 and -1 return false and leave
        // the cursor where it was.
        if (result == null || row < 0 || row >= result.count()) {
            return false;
        }
        result.moveTo(row);
        return true;
    }

    @Override
    public boolean moveToPosition(int row) {
        // &= does not short-circuit, so every source is tried; the result is true only if all
        // moved, and an empty layer gives true.
        boolean all = true;
        for (Map.Entry<String, IDataSource> entry : entries()) {
            all &= moveToPosition(entry.getKey(), row);
        }
        return all;
    }

    @Override
    public boolean reset(String dsName) {
        IDataSource ds = dataSourceForName(dsName);
        if (ds == null) {
            return false;
        }
        ds.reset();
        return true;
    }

    @Override
    public boolean reset() {
        // Always true, even for an empty layer.
        for (Map.Entry<String, IDataSource> entry : entries()) {
            entry.getValue().reset();
        }
        return true;
    }

    /**
     * 异步取所有数据源；每个数据源结束时回调 done，全部结束后回调 allDone
     */
    @Override
    public void retrieveDataAsync(final IDataLayerRetrieveListener listener, boolean useCache) {
        // Works on a snapshot, so sources added after this call take no part in this round.
        List<IDataSource> sources = new ArrayList<IDataSource>();
        for (Map.Entry<String, IDataSource> entry : entries()) {
            sources.add(entry.getValue());
        }
        retrieveAll(sources, listener, useCache);
    }

    @Override
    public void retrieveDataAsync(IDataSource ds, IDataLayerRetrieveListener listener, boolean useCache) {
        retrieveAll(Arrays.asList(ds), listener, useCache);
    }

    @Override
    public void retrieveDataAsyncByDsName(String dsName, IDataLayerRetrieveListener listener, boolean useCache) {
        IDataSource ds = dataSourceForName(dsName);
        if (ds == null) {
            // An unknown name still ends the round: allDone fires at once with no done call.
            listener.allDone();
            return;
        }
        retrieveAll(Arrays.asList(ds), listener, useCache);
    }

    private void retrieveAll(List<IDataSource> sources, final IDataLayerRetrieveListener listener, boolean useCache) {
        // With no sources, allDone fires at once on the calling thread.
        if (sources.isEmpty()) {
            listener.allDone();
            return;
        }
        // Counts sources still running; the atomic counter lets done arrive on any thread, and
        // only the call that brings it to 0 fires allDone. E.g. with 3 sources, the third done
        // fires allDone right after its own done call.
        final AtomicInteger left = new AtomicInteger(sources.size());
        for (IDataSource ds : sources) {
            ds.retrieveDataAsync(new IDataSource.IDataSourceRetrieveListener() {
                @Override
                public void done(IDataSource ds) {
                    listener.done(ds);
                    // listener.done runs before the count drops, so allDone always comes after the
                    // last done.
                    if (left.decrementAndGet() == 0) {
                        listener.allDone();
                    }
                }

                @Override
                public void onCacheDataRetrieve(IDataSource ds, IDataResult result, boolean isLastPage, SdkException e) {
                    // Cache and server results are passed straight through and do not count toward
                    // completion; only done does.
                    listener.onCacheDataRetrieve(ds, result, isLastPage, e);
                }

                @Override
                public void onServerDataRetrieve(IDataSource ds, IDataResult result, SdkException e) {
                    listener.onServerDataRetrieve(ds, result, e);
                }
            }, useCache);
        }
    }

    @Override
    public void retrieveDataAsync(VoidBlock onResume) {
        List<IDataSource> sources = new ArrayList<IDataSource>();
        for (Map.Entry<String, IDataSource> entry : entries()) {
            sources.add(entry.getValue());
        }
        retrieveDataAsync(sources, onResume);
    }

    @Override
    public void retrieveDataAsync(List<IDataSource> dataSourceList, final VoidBlock onResume) {
        // Always retrieves with useCache false; onResume, if given, runs once every listed source
        // has called done, and per-source callbacks are ignored.
        retrieveAll(dataSourceList, new IDataLayerRetrieveListener() {
            @Override
            public void allDone() {
                if (onResume != null) {
                    onResume.triggerBlock();
                }
            }

            @Override
            public void done(IDataSource ds) {
            }

            @Override
            public void onCacheDataRetrieve(IDataSource ds, IDataResult result, boolean isLastPage, SdkException e) {
            }

            @Override
            public void onServerDataRetrieve(IDataSource ds, IDataResult result, SdkException e) {
            }
        }, false);
    }

    @Override
    public void bindParam(String name, Object value) {
        // The argument is bound on every source, whether or not its address uses it.
        for (Map.Entry<String, IDataSource> entry : entries()) {
            entry.getValue().bindArgument(name, value);
        }
    }

    @Override
    public void applyParam(Map<String, Object> param) {
        // The same map instance goes to every source.
        for (Map.Entry<String, IDataSource> entry : entries()) {
            entry.getValue().applyParam(param);
        }
    }

    @Override
    public void bindData(String dsName, Map<String, String> filter, String... columns) {
        // An unknown name is ignored without any log.
        IDataSource ds = dataSourceForName(dsName);
        if (ds != null) {
            ds.bindData(filter, columns);
        }
    }

    /**
     * @return [数据源名, 字段名]
     */
    @Override
    public List<String> pathForField(String dsName, String fieldName) {
        // No lookup is done: the path is made from the two names even if no such source exists.
        return Arrays.asList(dsName, fieldName);
    }

    @Override
    public String nameForField(String dsName, String fieldName) {
        IDataResult result = resultOf(dsName);
        // An unknown source gives back the field name unchanged.
        return result == null ? fieldName : result.nameForField(fieldName);
    }
}
