/*
 * Exposes REST calls to JavaScript as string-in, string-out methods. Each method builds the target
 * URI, converts the JSON parameter string into a map and delegates to an anonymous RestDaoByUri
 * handler with String as the result type. get appends the object id only when it is non-empty,
 * while put, patch and delete always append "/" plus the id. patch also converts the body from a
 * JSON string to a map, whereas post and put pass the body string unchanged.
 */
package com.nd.smartcan.frame.dao;

import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 *  JS可访问的RestfullClient类 
 *
 */
public class JSRestDao implements IJSHttpBaseDao{
    private static final String TAG = "JSRestDao";
	private RestDaoByUri<String> daoHandler = null;
	private static final String BACK_SLAH = "/";
	
	public JSRestDao(){
		// The resource URI is empty because every call passes its full target URI.
		daoHandler = new RestDaoByUri<String>(){

			@Override
			protected String getResourceUri() {
				return "";
			}
			
		};
	}
	
	@Override
	public String get(String strUri, String strObjID, String strParam)
			throws DaoException {
		 String strDestUri = strUri;
		 // For example "users" with id "42" gives "users/42"; a null or empty id leaves "users".
		 if (strObjID != null && strObjID.length() != 0) {
			 strDestUri = strUri + BACK_SLAH + strObjID;
	     }
		Map<String, Object> mapParam = ClientResourceUtils.turnJsonStringToMap(strParam);
		return daoHandler.getByUri(strDestUri, mapParam,String.class);
	}

	@Override
	public String post(String strUri, String strParam, String strData)
			throws DaoException {
		Map<String, Object> mapParam = ClientResourceUtils.turnJsonStringToMap(strParam);
		return daoHandler.postByUri(strUri, strData, mapParam,String.class);
	}

	@Override
	public String put(String strUri, String strObjID, String strParam,
			String strData) throws DaoException {
		 // The id is appended without a check, so "users" and "42" give "users/42".
		 String strDestUri = strUri + BACK_SLAH + strObjID;
		 Map<String, Object> mapParam = ClientResourceUtils.turnJsonStringToMap(strParam);
		 return daoHandler.putByUri(strDestUri,strData, mapParam,String.class);
	}

	@Override
	public String patch(String strUri, String strObjID, String strParam,
			String strData) throws DaoException {
		 String strDestUri = strUri + BACK_SLAH + strObjID;
		 // Unlike put and post, patch sends its body as a map parsed from the JSON string.
		 Map<String, Object> mapData = ClientResourceUtils.turnJsonStringToMap(strData);
		 Map<String, Object> mapParam = ClientResourceUtils.turnJsonStringToMap(strParam);
		return daoHandler.patchByUri(strDestUri, mapData, mapParam,String.class);
	}

	@Override
	public String delete(String strUri, String strObjID, String strParam)
			throws DaoException {
		String strDestUri = strUri + BACK_SLAH + strObjID;
		Map<String, Object> mapParam = ClientResourceUtils.turnJsonStringToMap(strParam);
		return daoHandler.deleteByUri(strDestUri, mapParam, String.class);
	}
	
}
