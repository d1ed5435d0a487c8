/*
 * Process-wide singleton that holds the Application, a name-to-Sdk registry, a data-source factory
 * and a config reader. Setting the Application starts a background thread that deletes expired
 * temporary cache through CacheProxyDb. The factory is created lazily as a DataSourceFactory
 * unless one was set beforehand.
 */
package com.nd.smartcan.datalayer.manager;

import android.app.Application;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataSourceFactory;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.datalayer.interfaces.IConfigReader;
import com.nd.smartcan.datalayer.interfaces.IDataSourceFactory;

import java.util.HashMap;
import java.util.Map;

public class SdkManager {

    private static SdkManager mManager;
    private Map<String, Sdk> mSdkMapping = new HashMap<String, Sdk>();
    private IDataSourceFactory mDsFactory;
    private Application mApp;
    private IConfigReader mConfigReader;

    private SdkManager() {
    }

    /**
     * Checks, then locks on the class and checks again, so the first callers create only one
     * instance.
     */
    public static SdkManager sharedManager() {
        if (mManager == null) {
            synchronized (SdkManager.class) {
                if (mManager == null) {
                    mManager = new SdkManager();
                }
            }
        }
        return mManager;
    }

    private void init() {
    	 
    	// Runs on a new thread so that setApp returns without waiting for the cache deletion; each
    	// call to setApp starts another such thread.
    	new Thread(){
      		public void run(){
     			Logger.i(getClass(), "start to delete expire cache");
    			CacheProxyDb.instance().deleteExpiredTempCache();
     			Logger.i(getClass(), "delete expire cache end");
      		}
      	}.start();
      	
      
    }

    public void setApp(Application theApp) {
        mApp = theApp;
        init();
    }

    public Application getApp() {
        return mApp;
    }

    /**
     * Synchronized put into the registry; adding an existing name replaces the earlier Sdk, and
     * getSdk returns null for a name never added.
     */
    public synchronized void addSdk(String name, Sdk theSdk) {
        mSdkMapping.put(name, theSdk);
    }

    public Sdk getSdk(String name) {
        return mSdkMapping.get(name);
    }

    public void setDataSourceFactory(IDataSourceFactory factory) {
        mDsFactory = factory;
    }

    /**
     * Returns a factory given earlier to setDataSourceFactory; otherwise it creates the default
     * DataSourceFactory once under the class lock and keeps it.
     */
    public IDataSourceFactory DataSourceFactory() {
        if (mDsFactory == null) {
            synchronized (SdkManager.class) {
                if (mDsFactory == null) {
                    mDsFactory = new DataSourceFactory();
                }
            }
        }
        return mDsFactory;
    }

    public void setConfigReader(IConfigReader configReader) {
        mConfigReader = configReader;
    }

    public IConfigReader getConfigReader() {
        return mConfigReader;
    }
}
