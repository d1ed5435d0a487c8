/*
 * Parses a registration response body into a user id, user name and nickname with Jackson's
 * streaming parser. The nested converter's toObject is the entry point: it walks the top-level
 * object field by field, copies the three known keys and skips all others. A parse or I/O failure
 * is logged as a warning under TAG and gives a null result instead of an exception.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.IJsonConverter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class RegisterResult {

	private String mstrNickName;

	public String getNickName() {
		return mstrNickName;
	}

	public void setNickName(String mstrNickName) {
		this.mstrNickName = mstrNickName;
	}
	
	/**
	 * Stays 0 when the response has no user_id field.
	 */
	private long mlUserID;

	public long getUserId() {
		return mlUserID;
	}

	public void setUserId(long mlUserID) {
		this.mlUserID = mlUserID;
	}
	
	private String mstrUserName;

	public String getUserName() {
		return mstrUserName;
	}

	public void setUserName(String mstrUserName) {
		this.mstrUserName = mstrUserName;
	}
	
	
	
	private static final String TAG = "RegisterResult";
	public static final class LoginResultConverter implements IJsonConverter {
        public Object toObject(final String jsonContent) {
        	RegisterResult registerResult = null;
        	
        	if (jsonContent == null || jsonContent.isEmpty()) {
        		return registerResult;
        	}
        	
        	JsonFactory jfactory = new JsonFactory();
        	try {
        		JsonParser jParser = jfactory.createJsonParser(jsonContent);
        		// A first token other than START_OBJECT, such as an array or a bare value, gives
        		// null.
        		if (jParser.nextToken() != JsonToken.START_OBJECT) {
        			jParser.close();
        			return null;
        		}
        		registerResult = new RegisterResult();
        		// Reads key/value pairs; nested object or array values are skipped as a whole.
        		while (jParser.nextToken() != JsonToken.END_OBJECT) {
        			String strFieldName = jParser.getCurrentName();
        			// Moves from the field-name token onto its value so the getters below read the
        			// value, e.g. for {"user_id":42} getLongValue returns 42.
        			jParser.nextToken();
        			
        			if (strFieldName.equals("user_id")) {
        				registerResult.setUserId(jParser.getLongValue());
        			} else if (strFieldName.equals("user_name")) {
        				registerResult.setUserName(jParser.getText());
        			}  else if (strFieldName.equals("nick_name")) {
        				registerResult.setNickName(jParser.getText());
        			}
        			// On a scalar value this does nothing; on an object or array it jumps to the
        			// matching end token, so the loop's next token is the following field name.
        			jParser.skipChildren();
        		}
        	    jParser.close();
        	} catch (JsonParseException e) {
        		// Any partly filled result is discarded, and the method returns null.
        		Logger.w(TAG, e.getMessage());
        		registerResult = null;
        	} catch (IOException e) {
        		Logger.w(TAG, e.getMessage());
        		registerResult = null;
        	}
        	
        	return registerResult;
        }

        public String toJson(final Object object) {
            return null;
        }
        
        /**
         * Maps each top-level field name to the text of its value token, e.g. {"a":"x","b":1}
         * gives a→"x" and b→"1". Empty, non-object or failing input gives null, as in toObject.
         */
        private Map<String, String> parseJsonMap(final String jsonContent){
        	Map<String, String> socialMap = null;
        	if (jsonContent == null || jsonContent.isEmpty()) {
        		return socialMap;
        	}
        	
        	JsonFactory jfactory = new JsonFactory();
        	try {
        		JsonParser jParser = jfactory.createJsonParser(jsonContent);
        		if (jParser.nextToken() != JsonToken.START_OBJECT) {
        			jParser.close();
        			return null;
        		}
        		socialMap = new HashMap<String, String>();
        		while (jParser.nextToken() != JsonToken.END_OBJECT) {
        			String strFieldName = jParser.getCurrentName();
        			jParser.nextToken();
        			socialMap.put(strFieldName, jParser.getText());
        		}
        	    
        	    jParser.close();
        	} catch (JsonParseException e) {
        		Logger.w(TAG, e.getMessage());
        		socialMap = null;
        	} catch (IOException e) {
        		Logger.w(TAG, e.getMessage());
        		socialMap = null;
        	}
        	
        	return socialMap;
        }
    }
}
