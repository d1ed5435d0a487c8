/*
 * Implements the data-transfer processor contract for common file upload, with the pre-execute,
 * process and post-execute hooks each returning null without reading any argument or result passed
 * in.
 */
package com.nd.smartcan.frame.commonUpFile;

import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;

import java.util.Map;

public class CommonUpFileIDataProcessor implements IDataProcessor {

	@Override
	public Object onPreExecute() {
		return null;
	}

	@Override
	public Object processData(String strUrl, String inputData, IDataProcessListenerForAdapter iDataProcessListener, Object dataProcessAttribute,
                              Map<String, Object> requestPropertyHashMap, Object onDealWithData) throws Exception {
		return null;
	}

	@Override
	public Object onPostExecute(Object result) {
		return null;
	}

}
