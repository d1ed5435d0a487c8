/*
 * Bridges JavaScript-facing calls to the cache DAO layer, taking parameters and returning results
 * as JSON strings. All requests go through one anonymous CacheDaoByUri handler; a list layer and a
 * detail layer are built on first use and kept until recycle clears them. Each request turns the
 * caller's guid into a package and class name that set an Api id on the layer and the handler.
 * List calls either page forward or reset, apply params and retrieve, and results come back as
 * JSON array text, either returned directly or through listener adapters that convert models and
 * global data to strings.
 */
package com.nd.smartcan.frame.dao;

import android.os.Handler;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS可访问的DAO类
 * 
 */
public class JSCacheDao implements IJSHttpCacheBaseDao{
	private static final String TAG = "JSCacheDao";
	/**
	 * Its resource URI is empty because each layer gets its URL from the define built with
	 * withApi.
	 */
	private CacheDaoByUri<String> daoHandler = null;
	private static final String KEY_PAGE_SIZE = "page_size";
	private static final String KEY_FIELD = "key_field";
	private static final String KEY_SORD_FIELD = "sort_field";
	private static final String KEY_API_PACKAGE_NAME = "api_package_name";
	private static final String KEY_API_CLASS_NAME = "api_class_name";
	/**
	 * When true in the request JSON, list continues with the next page instead of resetting and
	 * applying new params.
	 */
	private static final String KEY_NEXT_PAGE = "next_page";
	/**列表数据定义*/
	private ListDataLayer mListDataLayer = null;
	/** 详情数据定义 */
	private DetailDataLayer mDetailDataLayer = null;
	
	public JSCacheDao()
	{
		daoHandler = new CacheDaoByUri<String>(){

			@Override
			protected String getResourceUri() {
				return "";
			}
		};
	}
	/**
	 * strObjID is handed to the CacheDaoByUri constructor.
	 */
	public JSCacheDao(String strObjID)
	{
		daoHandler = new CacheDaoByUri<String>(strObjID){

			@Override
			protected String getResourceUri() {
				return "";
			}
		};
	}
	
	/**
	 * The layer is built only on the first call, so the URL, page size, key field and sort field
	 * of later calls have no effect until recycle clears it; the Api id, by contrast, is reapplied
	 * on every call that carries both keys.
	 */
	private ListDataLayer getListDataLayerCustomize(String strURL,JSONObject jsonParam){
		if(null == mListDataLayer){
			mListDataLayer = daoHandler.newListDataLayer(daoHandler.newListDefine()
			        .withApi(strURL)
			        .withPagesize(jsonParam.optInt(KEY_PAGE_SIZE))
			        .withKeyField(jsonParam.optString(KEY_FIELD))
			        .withSortField(jsonParam.optString(KEY_SORD_FIELD)));
		}
		
		// Both keys are needed; addTableKey puts both whenever guid is non-empty.
		if(jsonParam.has(KEY_API_PACKAGE_NAME)&&jsonParam.has(KEY_API_CLASS_NAME)){
			Api ApiID = new Api(jsonParam.optString(KEY_API_PACKAGE_NAME),jsonParam.optString(KEY_API_CLASS_NAME));
			mListDataLayer.getDataSourceDefine().withApiId(ApiID);
            daoHandler.setApi(ApiID);
		}
        return mListDataLayer;
	}
	
	/**
	 * Returns null for empty or unparsable text, or when any of page_size, key_field or sort_field
	 * is absent; for example {"page_size":20,"key_field":"id"} yields null.
	 */
	private JSONObject getListRequestParam(String strReqParam){
	    JSONObject jsonObject = null;
	    if(TextUtils.isEmpty(strReqParam)){
	        return null;
	    }
	    
	    try {
	        jsonObject = new JSONObject(strReqParam);
        } catch (JSONException e) {
            Logger.w(TAG, e.getMessage());
            return null;
        }
	    
        if (jsonObject == null) {return null;}
        
        if (!jsonObject.has(KEY_PAGE_SIZE) || !jsonObject.has(KEY_FIELD)
                || !jsonObject.has(KEY_SORD_FIELD)) {
            jsonObject = null;
        }

        return jsonObject;
	}
	
	/**
	 * For example guid "a-b.c" gives package "pagenamea_b_c"-style text "pageNamea_b_c" and class
	 * "className"; only the package part varies with the guid.
	 */
	private void addTableKey(String guid, JSONObject jsonReqParam){
	    if (TextUtils.isEmpty(guid) || jsonReqParam == null) {
            return;
        }
	    
        guid = guid.replace('-', '_');
        guid = guid.replace('.', '_');
        String pageName = "pageName" + guid;
        String className = "className";

        try {
            jsonReqParam.put(KEY_API_PACKAGE_NAME, pageName);
            jsonReqParam.put(KEY_API_CLASS_NAME, className);
        } catch (JSONException e) {
            Logger.w(getClass(), e.getMessage() + "");
        }
	}

    @Override
    public String list(String strUri, String strUriParam, String strReqParam, boolean isForce,String guid) throws DaoException {
        JSONObject jsonReqParam = getListRequestParam(strReqParam);
        if (jsonReqParam == null || TextUtils.isEmpty(guid)) {
            return null;
        }

        addTableKey(guid, jsonReqParam);
        Map<String, Object> mapParam = ClientResourceUtils
                .turnJsonStringToMap(strUriParam);
        ListDataLayer listDataLayer = getListDataLayerCustomize(strUri, jsonReqParam);
        List<String> listRet = null;

        // The next-page branch continues from the layer's current position and does not apply
        // strUriParam; the other branch resets first and then applies the new params before
        // retrieving.
        if (jsonReqParam.has(KEY_NEXT_PAGE)
                && jsonReqParam.optBoolean(KEY_NEXT_PAGE)) {
            listRet = listDataLayer.nextPage(isForce);
        } else {
            listDataLayer.reset();
            listDataLayer.applyParam(mapParam);
            listRet = listDataLayer.retrieveData(isForce);
        }

        return convertListToString(listRet);
    }
	
	/**
	 * Adapts list callbacks to the JS listener, converting the list to JSON array text and the
	 * global map to JSON object text; each callback is forwarded only when jsListener is non-null.
	 */
	IListDataRetrieveListener getListRetrieveListener(final IJSDataRetrieveListener jsListener) {
		IListDataRetrieveListener<String> ListernerListJava = new IListDataRetrieveListener<String>(){

			@Override
			public void onCacheDataRetrieve(List<String> model, Map<String, Object> globalData, boolean isEmpty) {
				if(jsListener != null){
					jsListener.onCacheDataRetrieve(convertListToString(model), turnObjMapToString(globalData), true);
				}
				
			}

			@Override
			public void onServerDataRetrieve(List<String> model, Map<String, Object> globalData) {
				if(jsListener != null){
					jsListener.onServerDataRetrieve(convertListToString(model), turnObjMapToString(globalData));
				}
				
			}

			@Override
			public void done() {
				if(jsListener != null){
					jsListener.done();
				}
				
			}

			@Override
			public void onException(Exception e) {
				if(jsListener != null){
					jsListener.onException(e);
				}
			}

			@Override
			public Handler getCallBackLooperHandler() {
				return null;
			}};
		
				
		return ListernerListJava;
	}
	
	@Override
	public void list(String strUri, final IJSDataRetrieveListener listener, String strUriParam, String strReqParam,
			boolean isForce, String guid) throws DaoException {
        JSONObject jsonReqParam = getListRequestParam(strReqParam);
        if (listener == null) {
            throw new DaoException(-1, "no listener");
        }
        if (jsonReqParam == null || TextUtils.isEmpty(guid)) {
            listener.onException(new DaoException(-2, "param error"));
            return;
        }
        
        addTableKey(guid, jsonReqParam);
        Map<String, Object> mapParam = ClientResourceUtils
                .turnJsonStringToMap(strUriParam);
        ListDataLayer listDataLayer = getListDataLayerCustomize(strUri, jsonReqParam);

        if (jsonReqParam.has(KEY_NEXT_PAGE)
                && jsonReqParam.optBoolean(KEY_NEXT_PAGE)) {
            // The asynchronous next-page call takes no force flag, so isForce applies only to the
            // reset branch.
            listDataLayer.nextPageAsync(getListRetrieveListener(listener));
        } else {
            listDataLayer.reset();
            listDataLayer.applyParam(mapParam);
            listDataLayer.retrieveDataAsync(getListRetrieveListener(listener), isForce);
        }
	}

	/**
	 * Built once like the list layer, so only the first call's URL is used until recycle.
	 */
	private DetailDataLayer getDetailDataLayerCustomize(String strURL, JSONObject jsonParam) {
		if(null == mDetailDataLayer){
			mDetailDataLayer = daoHandler.newDetailDataLayer(daoHandler.newDetailDefine()
		            .withApi(strURL));
		}
		if(jsonParam.has(KEY_API_PACKAGE_NAME)&&jsonParam.has(KEY_API_CLASS_NAME)){
			Api ApiID = new Api(jsonParam.optString(KEY_API_PACKAGE_NAME),jsonParam.optString(KEY_API_CLASS_NAME));
			mDetailDataLayer.getDataSourceDefine().withApiId(ApiID);
			daoHandler.setApi(ApiID);			
		}		
		return mDetailDataLayer;
	}

	@Override
	public List<String> searhListCache(String name, int from, int count,String guid) {
		return daoHandler.searhListCache(name, from, count);
	}

	@Override
	public String get(String strUri, String strParam, boolean isForce,String guid) throws DaoException {
        if (TextUtils.isEmpty(guid)) {
            return null;
        }
        
		Map<String, Object> mapParam = ClientResourceUtils.turnJsonStringToMap(strParam);
		
        JSONObject jsonReqParam = new JSONObject();
        addTableKey(guid, jsonReqParam);
        
		DetailDataLayer<String> detailDataLayer = getDetailDataLayerCustomize(strUri, jsonReqParam);
		detailDataLayer.applyParam(mapParam);
		detailDataLayer.reset();
		return detailDataLayer.get(isForce);
	}

	@Override
	public void get(String strUri, IJSDataRetrieveListener listener, String strUriParam, boolean isForce,String guid)
			throws DaoException {
        if (listener == null) {
            throw new DaoException(-1, "no listener");
        }

        if (TextUtils.isEmpty(guid)) {
            listener.onException(new DaoException(-2, "no guid"));
            return;
        }
 
        JSONObject jsonReqParam = new JSONObject();
        addTableKey(guid, jsonReqParam);
        
		DetailDataLayer<String> detailDataLayer = getDetailDataLayerCustomize(strUri, jsonReqParam);
		detailDataLayer.applyParam(ClientResourceUtils.turnJsonStringToMap(strUriParam));
		detailDataLayer.retrieveDataAsync(getDataRetrieveListener(listener), isForce);
		
	}

	
	/**
	 * Adapts detail callbacks to the JS listener; the model goes through objectToString and global
	 * data is passed as an empty string.
	 */
	IDataRetrieveListener getDataRetrieveListener(final IJSDataRetrieveListener jsListener) {
		IDataRetrieveListener listernerGetJava = new IDataRetrieveListener(){


			@Override
			public void onCacheDataRetrieve(Object model, boolean isEmpty) {
				if(jsListener != null){
					jsListener.onCacheDataRetrieve(objectToString(model), "", isEmpty);
				}
			}

			@Override
			public void onServerDataRetrieve(Object model) {
				if(jsListener != null){
					jsListener.onServerDataRetrieve(objectToString(model), "");
				}
			}


			@Override
			public void done() {
				if(jsListener != null){
					jsListener.done();
				}
			}


			@Override
			public void onException(Exception e) {
				if(jsListener != null){
					jsListener.onException(e);
				}
			}

			@Override
			public Handler getCallBackLooperHandler() {
				return null;
			}};
		
		return listernerGetJava;
	}
	
	@Override
	public String getFromListCache() {
		return daoHandler.getFromListCache();
	}

	@Override
	public void clearListCache() {
		daoHandler.clearListCache();
	}
	
	@Override
	public void clearDetailCache() {
		daoHandler.clearDetailCache();
	}

	/**
	 * Dropping both layers makes the next list or get call rebuild them with that call's URL and
	 * paging settings; the handler itself is kept.
	 */
	@Override
	public void recycle() {
		mListDataLayer = null;
		mDetailDataLayer = null;
	}


	/**
	 * Null gives "", a String is returned unchanged, and anything else is serialized to JSON with
	 * Jackson; a serialization failure leaves "".
	 */
	public String objectToString(Object object) {
		if (object == null) {
			return "";
		}
		String sRet = "";
		if (object instanceof String) {
			sRet = (String) object;
		} else {
			ObjectMapper mapper = new ObjectMapper();
			try {
				sRet = mapper.writeValueAsString(object);
			} catch (JsonProcessingException e) {
			}
		}
		return sRet;
	}
	
	/**
	 * 把Map转换为JSON字符串
	 * @param mapObj
	 * @return String类型
	 */
	private String turnObjMapToString(Map<String, Object> mapObj){
		JSONObject jsonRet = new JSONObject();
		if (mapObj == null) {
			return jsonRet.toString();
		}
		
		 try {
			for(String strKey : mapObj.keySet()){
			    jsonRet.put(strKey, objectToString(mapObj.get(strKey)));
			 }
        } catch (JSONException e) {
            Logger.w(getClass(),e.getMessage()+"");
        }
		return jsonRet.toString();
	}
	
	/**
	 * 把List<String> 转换为JSONArray类型的String
	 * @param listData
	 * @return
	 */
	private String convertListToString(List<String> listData){
	    if(null == listData){
            return null;
        }
        
		JSONArray jsonRet = new JSONArray();
		StringBuilder sbRet = new StringBuilder("[");
		for(String strItem : listData){
		    sbRet.append(strItem).append(",");
		}
		
		// The trailing comma is removed only when items were appended, so the opening bracket is
		// never deleted.
		if(!listData.isEmpty()){
		    sbRet.deleteCharAt(sbRet.length() - 1);
		}

		sbRet.append("]");
		
		return sbRet.toString();
	}
}
