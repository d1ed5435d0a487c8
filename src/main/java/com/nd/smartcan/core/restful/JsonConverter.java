/*
 * Converts between Java objects and JSON text with Jackson, and turns every failure into a
 * ResourceException from createJsonConvertException after logging a warning. Each call builds its
 * own ObjectMapper, so calls share no mapper state.
 */
package com.nd.smartcan.core.restful;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.logger.Logger;

class JsonConverter {

	public <T> String toJson(T object) throws ResourceException {
		if (object == null) {
			throw ResourceException.createJsonConvertException(null,
					new IllegalArgumentException("object is null"));
		}

		String jsonStr = "";

		// 如果是字符串, 直接赋值
		if (object instanceof String) {
			// The string is returned as it is, not JSON-quoted: "abc" yields abc, not "abc".
			jsonStr = (String) object;
		} else {
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				jsonStr = objectMapper.writeValueAsString(object);
			} catch (JsonProcessingException e) {
				LogHandler
						.w("JsonConverter",
								"<T> String toString(T object) JsonProcessingException "
										+ e.getMessage());
				throw ResourceException.createJsonConvertException(null, e);
			}
		}
		return jsonStr;
	}

	public <T> T toObject2(String jsonStr, Class<T> clazz) throws ResourceException {
		Logger.d(getClass(), "toObject start");
		// Null, empty and whitespace-only input such as "  " is rejected before any parsing.
		if (jsonStr == null || jsonStr.trim().length() == 0) {
			throw ResourceException.createJsonConvertException(null,
					new IllegalArgumentException("json string is empty"));
		}

		ObjectMapper objectMapper = new ObjectMapper();
		// Fields in the JSON that have no matching property in clazz are skipped instead of
		// failing the parse.
		objectMapper.configure(
				DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		T tmp = null;
		Logger.d(getClass(), "ObjectMapper created");
		try {
			tmp = objectMapper.readValue(jsonStr, clazz);
			Logger.d(getClass(), "toObject end");
			return tmp;
		} catch (Exception e) {

			LogHandler
					.w("JsonConverter",
							"<T> T toObject(String jsonStr, Class<T> clazz) Exception "
									+ e.getMessage());
			// Any failure, not only a JsonProcessingException, is wrapped here, and the JSON text
			// that failed is carried along with it.
			throw ResourceException.createJsonConvertException(jsonStr, e);
		}
	}
}
