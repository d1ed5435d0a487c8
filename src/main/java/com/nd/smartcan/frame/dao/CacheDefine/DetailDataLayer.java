/*
 * Wraps one cached detail record behind a DataLayerBase holding a single data source named "base".
 * The constructor stamps the given DataSourceDefine with the api id, the "cacheProxy" type and the
 * "detail" mode. The first call that needs the layer converts that define to a map and registers
 * it, so the define is read only once. get reads the "base" result synchronously and maps it to T.
 * retrieveDataAsync sends cache, server and completion events through one reused
 * InnerDetailListener, which turns results into T and calls the caller's listener, on the caller's
 * Handler when one is given.
 */
package com.nd.smartcan.frame.dao.CacheDefine;

import android.os.Handler;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataLayerBase;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.Map;

public class DetailDataLayer<T> {
    /**
     * Key used both to register the data source and to read its result back from the map that
     * retrieveData returns.
     */
    protected static final String DATASOURCE_NAME = "base";
    private static final String TAG = "DetailDataLayer";

    private DataSourceDefine mDataDefine;
    private IDataLayer mDataLayer;
    private Class<T> mTClass;
    /**
     * Created on the first async call and kept, so every async call on this instance shares it.
     */
    private InnerDetailListener mDetailListener;

    public DetailDataLayer(Api apiId, DataSourceDefine dataDefine, Class<T> tClass){
        mDataDefine = dataDefine;
        mTClass = tClass;
        setPrivateField(apiId);
    }

    /**
     * 设置DataSourceDefine的字段
     * @param apiId
     */
    private void setPrivateField(Api apiId){
        // A null define is only logged, and the api id, type and mode are then never set.
        if (mDataDefine == null){
            Logger.e(TAG, "DataLayer define error");
        }else{
            mDataDefine.setApiId(apiId);
            mDataDefine.setType("cacheProxy");
            mDataDefine.setMode("detail");
        }
    }

    /**
     * 获取DataLayer
     * @return DataLayer
     */
    public IDataLayer getDataLayer(){
        Logger.d(TAG, "getDetailDataLayer start");
        // Built lazily on first use, so applyParam, reset and both retrieve paths all act on the
        // same layer instance.
        if (mDataLayer == null){
            Logger.d(TAG, "new DataLayerBase");
            mDataLayer = new DataLayerBase();
            mDataLayer.addDataSource(DATASOURCE_NAME,getMapFormDataSourceDefine(mDataDefine));
        }
        Logger.d(TAG, "getDetailDataLayer end");
        return mDataLayer;
    }

    /**
     * 将DataSourceDefine转换为Map
     * @param dataSourceDefine 数据
     * @return Map
     */
    private Map<String, Object> getMapFormDataSourceDefine(DataSourceDefine dataSourceDefine) {
        Logger.d(TAG, "getMapFormDataSourceDefine start");
        // convertValue turns the define's bean properties into map entries without an intermediate
        // string.
        Map<String, Object> result = Json2Std.getObectMapper().convertValue(dataSourceDefine, Map.class);
        Logger.d(TAG, "getMapFormDataSourceDefine end");
        return result;
    }

    /**
     * 设置参数
     * @param param 参数Map
     */
    public void applyParam(Map<String, Object> param){
        // Parameters go to the layer that getDataLayer builds on demand, so they can be applied
        // before any retrieve.
        getDataLayer().applyParam(param);
    }

    /**
     * 重置
     */
    public void reset(){
        getDataLayer().reset();
    }

    /**
     * 返回DataSourceDefine
     * @return DataSourceDefine
     */
    public DataSourceDefine getDataSourceDefine(){
        return mDataDefine;
    }

    /**
     * 获取数据
     * @param listener
     * @param bForce 是否强制从服务器加载
     */
    public void retrieveDataAsync(IDataRetrieveListener listener, boolean bForce){
        getDataLayer().retrieveDataAsync(getDetailListener(listener), bForce);
    }

    /**
     * 同步获取数据,该函数为同步方法,调用线程需要在子线程中调用
     * @param bForce 是否强制从服务器加载
     */
    public T get(boolean bForce) throws DaoException{
        Map<String,IDataResult>  map;
        // The call blocks until the layer answers, and an SdkException is logged and rethrown
        // wrapped in a DaoException.
        try {
            map = getDataLayer().retrieveData(bForce);
        } catch (SdkException e) {
            Logger.w(TAG, "get:" + e.getMessage());
            throw new DaoException(e);
        }
        // Maps the "base" result straight to T, with no next() call before it, unlike
        // makeDetailDataSet.
        return map.get(DATASOURCE_NAME).getPojo(mTClass);
    }

    /**
     * 同步获取数据,该函数为同步方法,调用线程需要在子线程中调用
     * 默认尝试取缓存获取
     * @throws DaoException
     */
    public T get() throws DaoException {
        // Same path as get(false), so only a forced load needs the other overload.
        Map<String,IDataResult>  map;
        try {
            map = getDataLayer().retrieveData(false);
        } catch (SdkException e) {
            Logger.w(TAG, "get:" + e.getMessage());
            throw new DaoException(e);
        }
        return map.get(DATASOURCE_NAME).getPojo(mTClass);
    }

    protected IDataLayer.IDataLayerRetrieveListener getDetailListener(IDataRetrieveListener<T> callbackListener){
        // The listener is built once; the next line then replaces its callback on every call, so
        // events go to the listener passed most recently.
        if (mDetailListener == null){
            mDetailListener = new InnerDetailListener<T>(callbackListener, mTClass);
        }
        mDetailListener.setCallBackListener(callbackListener);
        return mDetailListener;
    }

    /**
     * DataLayer Listener
     */
    public static class InnerDetailListener<T> implements IDataLayer.IDataLayerRetrieveListener {
        private IDataRetrieveListener<T> mCallBackListener;
        private Class<T> mTClass;

        public InnerDetailListener(IDataRetrieveListener<T> callBackListener, Class<T> tClass){
            mCallBackListener = callBackListener;
            mTClass = tClass;
        }

        public void setCallBackListener(IDataRetrieveListener<T> callBackListener){
            mCallBackListener = callBackListener;
        }

        @Override
        public void allDone() {

        }

        @Override
        public void onCacheDataRetrieve(IDataSource ds, IDataResult res, final boolean bOnChanged, SdkException e) {
            // The item is built on the thread that delivers the event, and only the forwarding to
            // the caller is posted to the Handler.
            final T item = makeDetailDataSet(ds);

            //得到调用者线程的Handler
            Handler handler = mCallBackListener.getCallBackLooperHandler();
            // With no Handler the caller's listener runs inline on the data layer's delivery
            // thread.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        doOnCacheDataRetrieve(item, bOnChanged);
                    }
                });
            } else {
                doOnCacheDataRetrieve(item, bOnChanged);
            }
        }

        private void doOnCacheDataRetrieve(final T item, final boolean bOnChanged) {
            Logger.d(TAG, "onCacheDataRetrieve start");
            mCallBackListener.onCacheDataRetrieve(item, bOnChanged);
            Logger.d(TAG, "onCacheDataRetrieve end");
        }

        private void doOnServerDataRetrieve(final T item) {
            Logger.d(TAG, "onServerDataRetrieve start");
            mCallBackListener.onServerDataRetrieve(item);
            Logger.d(TAG, "onServerDataRetrieve end");
        }

        private void doDone() {
            Logger.d(TAG, "Done start");
            mCallBackListener.done();
            Logger.d(TAG, "Done end");
        }

        private void doOnException(final Exception e) {
            Logger.d(TAG, "onException start");
            mCallBackListener.onException(e);
            Logger.d(TAG, "onException end");
        }

        @Override
        public void onServerDataRetrieve(IDataSource ds, IDataResult res, final SdkException exception) {
            //得到调用者线程的Handler
            Handler handler = mCallBackListener.getCallBackLooperHandler();
            // Only error code 21 is reported as an exception. Any other server result, including
            // one carrying a different SdkException, falls through and is delivered as data.
            if (exception != null && exception.getCode() == 21) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            doOnException(new DaoException(exception));
                        }
                    });
                } else {
                    doOnException(new DaoException(exception));
                }
            } else {
                // A pending refresh result is switched in first, so the item is read from the
                // fresh data and not the previous cache.
                if (ds.hasRefreshResult()) {
                    ds.useRefreshResult();
                }
                final T item = makeDetailDataSet(ds);

                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            doOnServerDataRetrieve(item);
                        }
                    });
                } else {
                    doOnServerDataRetrieve(item);
                }
            }
        }

        @Override
        public void done(IDataSource ds) {
            //得到调用者线程的Handler
            Handler handler = mCallBackListener.getCallBackLooperHandler();
            // done is forwarded even after a code 21 exception was reported, so callers may see
            // onException followed by done.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        doDone();
                    }
                });
            } else {
                doDone();
            }
        }

        private T makeDetailDataSet(IDataSource ds) {
            Logger.d(TAG, "makeDetailDataSet start");
            IDataResult res = ds.allResult();
            // next() moves the result pointer onto the first record before getPojo reads it.
            res.next();
            if (res.resultDictionary() != null){
                Logger.i(TAG, res.resultDictionary().toString());
            }
            T item = res.getPojo(mTClass);
            Logger.d(TAG, "makeDetailDataSet end");
            return item;
        }
    }
}
