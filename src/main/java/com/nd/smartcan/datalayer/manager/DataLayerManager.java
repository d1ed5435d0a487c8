/*
 * Forwards the Application to the shared SdkManager, which stores it and starts a background
 * cleanup of expired cache.
 */
package com.nd.smartcan.datalayer.manager;

import android.app.Application;

public class DataLayerManager {
	
	/**
	 * 初始化Application对象
	 * @param theApp Application对象
	 */
	public static void setApp(Application theApp){
		SdkManager.sharedManager().setApp(theApp);
	}

}
