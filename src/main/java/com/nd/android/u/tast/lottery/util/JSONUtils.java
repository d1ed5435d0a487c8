/*
 * Null-tolerant readers and a writer for org.json objects. Each reader returns a neutral value (""
 * or 0) for a null object, a missing field or a JSONException, and never throws. The numeric
 * readers first read the field as text and parse only when StringUtils approves the text. The
 * writer skips null and empty values.
 */
package com.nd.android.u.tast.lottery.util;

import org.json.JSONException;
import org.json.JSONObject;

public final  class JSONUtils {
	
	private JSONUtils() {
		
	}
	
	/**
	 * A field holding JSON null is turned into text by getString rather than dropped; use
	 * getFilterString to get "" in that case.
	 */
	public static String getString(JSONObject jsonObject, String field) {
		if (jsonObject == null) {
			return "";
		}
		
		if (jsonObject.has(field)) {
			try {
				return jsonObject.getString(field);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
	public static String getFilterString(JSONObject jsonObject, String field) {
		if (jsonObject == null) {
			return "";
		}
		
		if (jsonObject.has(field)) {
			try {
				 Object obj = jsonObject.get(field);
				 // Both the sentinel comparison and isNull are checked, so a JSON null always maps
				 // to "".
				 if (obj == JSONObject.NULL || jsonObject.isNull(field)) {
					 return ""; 
				 }
				 return jsonObject.getString(field);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Parsing happens only if StringUtils.isNumeric accepts the text form; rejected text, a
	 * missing field or a parse failure all give 0, so 0 cannot be told apart from a real zero.
	 */
	public static int getInt(JSONObject jsonObject, String field) {
		if (jsonObject == null) {
			return 0;
		}
		
		if (jsonObject.has(field)) {
			try {
				String value = jsonObject.getString(field);
				if (value != null && !"".equals(value) && StringUtils.isNumeric(value)) {
					return jsonObject.getInt(field);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	public static double getDouble(JSONObject jsonObject, String field) {
		if (jsonObject == null) {
			return 0;
		}
		
		if (jsonObject.has(field)) {
			try {
				String value = jsonObject.getString(field);
				// Decimal values are gated by StringUtils.isDecimal rather than isNumeric, so text
				// that fails that check returns 0.
				if (value != null && !"".equals(value) && StringUtils.isDecimal(value)) {
					return jsonObject.getDouble(field);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public static long getLong(JSONObject jsonObject, String field) {
		if (jsonObject == null) {
			return 0;
		}
		
		if (jsonObject.has(field)) {
			try {
				String value = jsonObject.getString(field);
				if (value != null && !"".equals(value) && StringUtils.isNumeric(value)) {
					return jsonObject.getLong(field);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public static void putString(JSONObject jsonObject, String name, String value) throws JSONException {
		// Null or empty values are not written, so the key stays absent instead of holding an
		// empty string.
		if (jsonObject == null || value == null || "".equals(value)) {
			return;
		}
		
		jsonObject.put(name, value);
	}

}
