/*
 * Holds a server time and a JSON converter that reads it: toObject scans a flat JSON object for
 * "server_time", parses it with a pattern of date, literal T, time with milliseconds and numeric
 * zone offset, and returns the Date itself rather than a GetServerTimeResult. Empty input, a
 * non-object top token or a JSON, I/O or date parsing error each give null, with errors logged.
 * toJson returns null, so the converter only reads.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.IJsonConverter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class GetServerTimeResult {
	private static final String TAG = "GetServerTimeResult";

	private Date serverTime;
	
	/**
	 * Method getServerTime.
	 * 
	 * @return serverTime 服务器时间
	 */
	public Date getServerTime() {
		return serverTime;
	}
	
	public static final class GetServerTimeConverter implements IJsonConverter { 

		@Override
		public String toJson(Object obj) {
			return null;
		}

		@Override
		public Object toObject(String strJson) {
			if(null==strJson|| strJson.isEmpty())
				return null;
			
			JsonFactory objFactory = new JsonFactory();
			
			try {
				JsonParser jp = objFactory.createJsonParser(strJson);
				if(jp.nextToken()!=JsonToken.START_OBJECT){
					jp.close();
					return null;
				}
				
				GetServerTimeResult result = new GetServerTimeResult();
				// Each pass reads a field name, then advances onto its value; fields other than
				// server_time are passed over, and if the object has no server_time the returned
				// Date is null.
				while (jp.nextToken()!=JsonToken.END_OBJECT){
					String fieldname =jp.getCurrentName();
					jp.nextToken();
					if(fieldname.equals("server_time")){
						SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
						result.serverTime=df.parse(jp.getText());
					}
				}
				jp.close();
				return result.serverTime;
			} catch (JsonParseException e) {
				Logger.w(TAG,e.getMessage());
			} catch (IOException e) {
				Logger.w(TAG,e.getMessage());
			} catch (ParseException e) {
				Logger.w(TAG,e.getMessage());
			}
			return null;
		}
		 
	}

}
