/*
 * Converts between objects and JSON strings through one shared Jackson ObjectMapper. Failures are
 * printed and yield null rather than an exception.
 */
package com.nd.sdp.star.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtil {
	private static final ObjectMapper mapper = new ObjectMapper();

	public static String toString(Object obj) {
		String str = null;
		try {
			str = mapper.writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Null or empty input returns null without calling the mapper.
	 */
	public static <T> T toBean(String jsonStr, Class<T> clazz) {
		T obj = null;
		if (jsonStr != null && !jsonStr.isEmpty()) {
			try {
				obj = mapper.readValue(jsonStr, clazz);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}
}
