/*
 * Pages through a cached list of records behind a DataLayerBase holding one data source named
 * "base", stamped with the "cacheProxy" type and the "list" mode. retrieveData and nextPage read
 * results synchronously and map each record to T; nextPage gives JSON text when T is String.
 * retrieveDataAsync and nextPageAsync share one InnerListListener. It keeps the records received
 * so far in mModelList and starts over whenever the result pointer is back at its start. It then
 * passes a copy of them, with the result's global map, to the caller's listener, posted through
 * the caller's Handler when one is given.
 */
package com.nd.smartcan.frame.dao.CacheDefine;

import android.os.Handler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataLayerBase;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataObject;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.tools.PojoConverter;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ListDataLayer<T> {
    protected static final String DATASOURCE_NAME = "base";
    private static final String TAG = "ListDataLayer";
    /**
     * Compared with mTClass.getName() in nextPage to choose JSON string output over POJO mapping.
     */
    private static final String STRING_TYPE = "java.lang.String";

    private DataSourceDefine mDataDefine;
    private IDataLayer mDataLayer;
    /**
     * This class's own mapper, used only to turn the define into a map.
     */
    private ObjectMapper mObjectMapper = new ObjectMapper();
    private Class<T> mTClass;
    private InnerListListener mListListener;

    public ListDataLayer(Api apiId, DataSourceDefine dataDefine, Class<T> tClass){
        mDataDefine = dataDefine;
        mTClass = tClass;
        setPrivateField(apiId);
    }

    public IDataLayer getDataLayer(){
        if (mDataLayer == null){
            mDataLayer = new DataLayerBase();
            mDataLayer.addDataSource(DATASOURCE_NAME,getMapFormDataSourceDefine(mDataDefine));
        }
        return mDataLayer;
    }

    private Map<String, Object> getMapFormDataSourceDefine(
            DataSourceDefine dataSourceDefine) {
        try {
            // Converts by a round trip through JSON text. JsonProcessingException is a subclass of
            // IOException, so its catch has to come first. On either failure an empty map is
            // returned and the data source is still registered, but with no settings.
            String _dataSourceDefine = mObjectMapper
                    .writeValueAsString(dataSourceDefine);
            return mObjectMapper.readValue(_dataSourceDefine, Map.class);
        } catch (JsonProcessingException e) {
            Logger.w(TAG, "getMapFormDataSourceDefine" + e.getMessage());
        } catch (IOException e) {
            Logger.w(TAG, "getMapFormDataSourceDefine" + e.getMessage());
        }
        return new HashMap<String, Object>();
    }

    private void setPrivateField(Api apiId){
        if (mDataDefine == null){
            // A null define is only logged, and its api id, type and mode stay unset.
            Logger.e(getClass(), "DataLayer define error");
        }else{
            mDataDefine.setApiId(apiId);
            mDataDefine.setType("cacheProxy");
            mDataDefine.setMode("list");
        }
    }

    public void reset(){
        getDataLayer().reset();
    }

    public void applyParam(Map<String, Object> param){
        getDataLayer().applyParam(param);
    }

    public void retrieveDataAsync(IListDataRetrieveListener<T> listener, boolean bForce){
        getDataLayer().retrieveDataAsync(getListListener(listener), bForce);
    }

    public void nextPageAsync(IListDataRetrieveListener<T> listener){
        // Goes straight to the "base" source through the shared listener. The result pointer is
        // then past the start, so makeListDataSet adds the new page to the records already held.
        getDataLayer().dataSourceForName(DATASOURCE_NAME).nextPageAsync(getListListener(listener));
    }

    public List<T> nextPage(boolean bForceRequest) throws DaoException {
        List<T>listRet;
        try {
            // A null result yields an empty list rather than an error. An SdkException is logged
            // and rethrown as a DaoException.
            IDataResult result = getDataLayer().dataSourceForName(DATASOURCE_NAME).nextPage(bForceRequest);
            listRet = new ArrayList<>();
            if (result != null){
                List<IDataObject> listItems =result.allItems();
                if(listItems != null){
                    for ( IDataObject iDataObject : listItems)
                    {
                        Map<String,Object> mapRet = iDataObject.resultMap();
                        // For String, each record map is serialised with org.json, e.g. a map
                        // {id=1} becomes the text {"id":1}. The unchecked cast holds because T is
                        // String here.
                        if (mTClass.getName().equals(STRING_TYPE)) {
                            JSONObject jsonRet = new JSONObject(mapRet);
                            listRet.add((T) jsonRet.toString());
                        }
                        else {
                            // Each element is built from the iterated record's own map.
                            listRet.add(PojoConverter.map2pojo(mapRet, mTClass));
                        }
                    }
                }
            }
        } catch (SdkException e) {
            Logger.w(TAG, "nextPage" + e.getMessage());
            throw new DaoException(e);
        }
        return listRet;
    }

    public DataSourceDefine getDataSourceDefine(){
        return mDataDefine;
    }

    public List<T> retrieveData(boolean refresh) throws DaoException {
        try {
            Map<String,IDataResult> res = getDataLayer().retrieveData(refresh);
            IDataResult result = res.get(DATASOURCE_NAME);
            List<T> list = new ArrayList<>();
            // next() both advances and reports whether a record remains, so three records give
            // three passes and a list of three items. res.get(DATASOURCE_NAME) returns the same
            // result object advanced here.
            while (result.next()) {
                T item;
                item = res.get(DATASOURCE_NAME).getPojo(mTClass);
                list.add(item);
            }
            return list;
        } catch (SdkException e) {
            Logger.w(TAG, "retrieveData" + e.getMessage());
            throw new DaoException(e);
        }
    }

    public IDataLayer.IDataLayerRetrieveListener getListListener(IListDataRetrieveListener<T> callbackListener){
        // Built once and reused; its callback is replaced on each call, so events go to the
        // listener passed most recently.
        if (mListListener == null){
            mListListener = new InnerListListener<>(callbackListener, mTClass);
        }
        mListListener.setCallBackListener(callbackListener);
        return mListListener;
    }

    public static class InnerListListener<T> implements IDataLayer.IDataLayerRetrieveListener {
        private IListDataRetrieveListener<T> mCallBackListener;
        private Class<T> mTClass;
        /**
         * Holds the records received over successive pages, cleared only when makeListDataSet
         * finds the pointer at the start.
         */
        private List<T> mModelList;
        /**
         * Set after a code 21 server error so that done() skips the completion callback; cleared
         * by the next cache or server event.
         */
        private boolean isError;

        public InnerListListener(IListDataRetrieveListener<T> callBackListener, Class<T> tClass){
            isError = false;
            mModelList = new ArrayList<>();
            mCallBackListener = callBackListener;
            mTClass = tClass;
        }

        public void setCallBackListener(IListDataRetrieveListener<T> callBackListener){
            mCallBackListener = callBackListener;
        }

        @Override
        public void allDone() {

        }

        @Override
        public void onCacheDataRetrieve(IDataSource ds, IDataResult res, final boolean bOnChanged, SdkException e) {
            isError = false;
            // The list handed to the caller is a copy of mModelList. Later pages change only the
            // shared list, not the copy.
            final List<T> list = makeListDataSet(ds);
            // Read after makeListDataSet has walked the records, from the same allResult() object.
            final Map<String,Object> global = ds.allResult().getGlobal();
            Handler handler = mCallBackListener.getCallBackLooperHandler();
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallBackListener.onCacheDataRetrieve(list, global, bOnChanged);
                    }
                });
            } else {
                mCallBackListener.onCacheDataRetrieve(list, global, bOnChanged);
            }
        }

        @Override
        public void onServerDataRetrieve(IDataSource ds, IDataResult res, final SdkException exception) {
            isError = false;
            //得到调用者线程的Handler
            Handler handler = mCallBackListener.getCallBackLooperHandler();
            // Only error code 21 is reported as an exception. Any other outcome is handled as
            // data, after switching to a pending refresh result if there is one.
            if (exception != null && exception.getCode() == 21) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBackListener.onException(new DaoException(exception));
                        }
                    });
                } else {
                    mCallBackListener.onException(new DaoException(exception));
                }
                // Set after the exception is posted; done() checks this flag, so the caller gets
                // onException without done for this round.
                isError = true;
            } else {
                if (ds.hasRefreshResult()) {
                    ds.useRefreshResult();
                }
                final List<T> list = makeListDataSet(ds);
                final Map<String,Object> global = ds.allResult().getGlobal();

                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBackListener.onServerDataRetrieve(list, global);
                        }
                    });
                } else {
                    mCallBackListener.onServerDataRetrieve(list, global);
                }

            }
        }

        @Override
        public void done(IDataSource ds) {
            // Completion is forwarded only when the last server event was not a code 21 failure.
            if (!isError) {
                //得到调用者线程的Handler
                Handler handler = mCallBackListener.getCallBackLooperHandler();

                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBackListener.done();
                        }
                    });
                } else {
                    mCallBackListener.done();
                }
            }
        }

        private List<T> makeListDataSet(IDataSource ds) {
            IDataResult res = ds.allResult();
            // A pointer at the start means a new result set, so earlier pages are dropped. For
            // example, a 10-item first page gives 10 entries; a following page of 10 gives 20; a
            // refresh goes back to 10.
            if (res.isPointerAtBegin()){
                mModelList.clear();
            }

            while (res.next()) {
                T item;
                // Each record is logged, and its dictionary is dereferenced without a null check,
                // unlike makeDetailDataSet.
                Logger.i(getClass(), res.resultDictionary().toString());
                item = res.getPojo(mTClass);
                mModelList.add(item);
            }
            return new ArrayList<>(mModelList);
        }
    }
}
