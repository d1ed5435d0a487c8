/*
 * Builds a map from post id to ForumPostInfo by parsing a fixed JSON literal holding one sample
 * post with Jackson, printing the result to standard output.
 */
package com.nd.schoollife.common.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.forum.bean.post.ForumPostInfo;

import java.util.HashMap;
import java.util.Map;

public class JsonToMap {

	public static Map<String, ForumPostInfo> jsonToMap(){
		String jsonString = "{\"0f2c40c8-9734-4486-9ebc-7e9a64890af5\":"
				+ "{\"id\":\"0f2c40c8-9734-4486-9ebc-7e9a64890af5\",\"pid\":14723,\"forum_id\":\"f23fd3bb-7524-442b-b289-a0a2cdc5fd88\","
				+ "\"title\":\"发布主贴\",\"uid\":775920,\"created_at\":\"2015-04-24T08:17:23.203+0000\","
				+ "\"active_at\":\"2015-04-24T08:17:23.203+0000\",\"summary\":\"这是主贴的内容\",\"truncated\":false,"
				+ "\"article\":\"\",\"content_category\":\"TEXT\",\"image_list\":null,\"thread_num\":0,\"glance_num\":0,"
				+ "\"source\":null,\"geo\":null,\"addition\":null,\"flag\":0,\"status\":0,"
				+ "\"forum_summary\":{\"id\":\"f23fd3bb-7524-442b-b289-a0a2cdc5fd88\",\"image_id\":null,"
				+ "\"name\":\"这是A发布测试帖子的论坛1429863444395\",\"cer_mark\":\"\"}}}";
				
		// Returned unchanged, as an empty map, when parsing throws.
		Map<String, ForumPostInfo> jsonMap = new HashMap<String, ForumPostInfo>();
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			// The anonymous TypeReference keeps the generic key and value types, which a plain
			// class literal would lose to erasure, so values bind as ForumPostInfo rather than raw
			// maps.
			jsonMap = objectMapper.readValue(jsonString,
					new TypeReference<HashMap<String, ForumPostInfo>>() {
					});
			System.out.println(jsonMap);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return jsonMap;
	}
		
}
