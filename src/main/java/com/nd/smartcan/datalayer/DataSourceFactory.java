/*
 * Implements IDataSourceFactory by handing each set of arguments straight to the matching
 * ListMapResult constructor. Every result is a ListMapResult built from objects, rows, nothing, or
 * an Android Cursor.
 */
package com.nd.smartcan.datalayer;

import android.database.Cursor;

import com.nd.smartcan.datalayer.interfaces.IDataObject;
import com.nd.smartcan.datalayer.interfaces.IDataSourceFactory;

import java.util.List;
import java.util.Map;

public class DataSourceFactory implements IDataSourceFactory {

	@Override
	public ListMapResult makeListResult(List<IDataObject> objects) {
		return new ListMapResult(objects);
	}

	@Override
	public ListMapResult makeListResult(List<Map<String, Object>> rows,
			boolean move2NewMap) {
		// move2NewMap is passed through unchanged.
		return new ListMapResult(rows, move2NewMap);
	}

	@Override
	public ListMapResult makeListResult() {
		return new ListMapResult();
	}

	@Override
	public ListMapResult makeListResult(Cursor c) {
		return new ListMapResult(c);
	}

}
