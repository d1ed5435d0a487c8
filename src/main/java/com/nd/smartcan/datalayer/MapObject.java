/*
 * Wraps a string-keyed map as an IDataObject, so get, put and resultMap all act on one backing
 * map.
 */
package com.nd.smartcan.datalayer;

import com.nd.smartcan.datalayer.interfaces.IDataObject;

import java.util.HashMap;
import java.util.Map;

public class MapObject implements IDataObject {
	
	private Map<String, Object> mData;

	/**
	 * Keeps the given map itself, not a copy, so changes on either side show through.
	 */
	public MapObject(Map<String, Object> data) {
		mData = data;
	}
	
	public MapObject() {
		mData = new HashMap<String, Object>();
	}
	
	@Override
	public Object get(String field) {
		return mData.get(field);
	}

	@Override
	public void put(String field, Object value) {
		mData.put(field, value);
	}

	@Override
	public Map<String, Object> resultMap() {
		return mData;
	}

}
