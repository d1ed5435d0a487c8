package com.nd.android.u.tast.lottery.common.task;

import java.util.HashMap;

/**
 * 后台任务的参数表
 */
public class TaskParams {

	private HashMap<String, Object> params = new HashMap<String, Object>();

	public void put(String key, Object value) {
		params.put(key, value);
	}

	public Object get(String key) {
		return params.get(key);
	}
}
