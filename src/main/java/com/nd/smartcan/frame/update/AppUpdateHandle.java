/*
 * Wraps the shared AppUpdateHandler singleton behind an instance API with its own listener
 * interface and state enum. Every call goes straight to AppUpdateHandler.getInstance(), so all
 * instances share one cached check result, one download URL and one busy flag. Creating an
 * instance resets the singleton's parameters to the release stage and release environment. Results
 * are translated one to one: listeners are wrapped and states are mapped by name.
 */
package com.nd.smartcan.frame.update;

import android.content.Context;

/***
 * @see AppUpdateHandler
 *
 * 从AppUpdateHandler 写的代理
 *
 */

@Deprecated
public class AppUpdateHandle {

	/**
	 * Error codes from the delegate are forwarded unchanged, so onAppUpdateFailed can also receive
	 * codes not listed here, such as FILE_ERROR, DOWNLOAD_MANAGER_ERROR or a numeric download
	 * error code.
	 */
	public static interface AppUpdateListener {
		public static final String OTHER_ERROR = "OTHER_ERROR";
		public static final String NO_NEW_VERSION = "NO_NEW_VERSION";
		public static final String NO_DOWNLOAD_URL = "NO_DOWNLOAD_URL";
		public static final String PARSE_DATA_ERROR = "PARSE_DATA_ERROR";
		public static final String HAVE_DOWNING = "HAVE_DOWNING";
		public void onAppUpdateSuccess(String apkFilePath); 
		public void onAppUpdateFailed(String errorCode, String errorMsg);		
	}
	
	/**
	 * 获得updateUrl
	 * @param packageName package name of apk.
	 * @return update url
	 * @deprecated
	 */
	@Deprecated
	public String getUpdateUrl(String packageName){
		return AppUpdateHandler.getInstance().getUpdateUrl(packageName);
	}
	
	/**
	 * 重新设置更新的地址
	 * packageName    包名
	 * update url    升级的地址    如http://www.baidu.com/version/update
	 * @deprecated
	 */
	@Deprecated
	public boolean resetUpdateUrl(String packageName,String updateUrl){
		return AppUpdateHandler.getInstance().resetUpdateUrl(packageName, updateUrl);
	}
	
	/**
	 * Returns true only when the delegate reports a forced or non-forced update.
	 */
	public boolean checkUpdate(String packNmae, int versionCode){
		return AppUpdateHandler.getInstance().checkUpdate(packNmae,versionCode);
	}
	
	/**
	 * This lock is on this proxy instance; the delegate's checkVersionStatus also locks the
	 * singleton, so calls from different proxies are still serialized there.
	 */
	public synchronized UPDATE_STATE checkVersionStatus(String aPackageName, int aVersionCode){
		
		// Maps each delegate state to the constant of the same name. Anything unmatched, including
		// null, falls through to OTHER_ERROR.
		AppUpdateHandler.UPDATE_STATE tState = AppUpdateHandler.getInstance().checkVersionStatus(aPackageName, aVersionCode);
		
		if(tState == AppUpdateHandler.UPDATE_STATE.LATEST){
			return AppUpdateHandle.UPDATE_STATE.LATEST;
		}
		else if(tState == AppUpdateHandler.UPDATE_STATE.NEED_FORCE_UPDATE){
			return AppUpdateHandle.UPDATE_STATE.NEED_FORCE_UPDATE;
		}
		else if(tState == AppUpdateHandler.UPDATE_STATE.NEED_UNFORCE_UPDATE){
			return AppUpdateHandle.UPDATE_STATE.NEED_UNFORCE_UPDATE;
		}
		else if(tState == AppUpdateHandler.UPDATE_STATE.REQUEST_ERROR){
			return AppUpdateHandle.UPDATE_STATE.REQUEST_ERROR;
		}
		else if(tState == AppUpdateHandler.UPDATE_STATE.NET_ERROR){
			return AppUpdateHandle.UPDATE_STATE.NET_ERROR;
		}
		else if(tState == AppUpdateHandler.UPDATE_STATE.OTHER_ERROR){
			return AppUpdateHandle.UPDATE_STATE.OTHER_ERROR;
		}
		else if(tState == AppUpdateHandler.UPDATE_STATE.PARSE_JSON_ERROR){
			return AppUpdateHandle.UPDATE_STATE.PARSE_JSON_ERROR;
		}
		else if(tState == AppUpdateHandler.UPDATE_STATE.HAVE_DOWNING){
			return AppUpdateHandle.UPDATE_STATE.HAVE_DOWNING;
		}
		
		return AppUpdateHandle.UPDATE_STATE.OTHER_ERROR;
	}
	
	public String getDownloadUrl(){
		return AppUpdateHandler.getInstance().getDownloadUrl();
	}
	
	public String getCode(){
		return AppUpdateHandler.getInstance().getCode();
	}

	public String getMessage() {
		return AppUpdateHandler.getInstance().getMessage();
	}
	
	public VersionInfo getVersionInfo(){
		return AppUpdateHandler.getInstance().getVersionInfo();
	}
	
	
	public void update(Context context, final AppUpdateListener listener, String title) {
		// The adapter ignores a null listener, so update can be called without one.
		AppUpdateHandler.AppUpdateListener l = new AppUpdateHandler.AppUpdateListener() {
			
			@Override
			public void onAppUpdateSuccess(String apkFilePath) {
				if(listener != null) {
					listener.onAppUpdateSuccess(apkFilePath);
				}
			}
			
			@Override
			public void onAppUpdateFailed(String errorCode, String errorMsg) {
				if(listener != null) {
					listener.onAppUpdateFailed(errorCode, errorMsg);
				}
			}
		};
		
		AppUpdateHandler.getInstance().update(context, l, title);
	}
	
	public void update(Context context, final AppUpdateListener listener) {
		// Passes an empty title to the three-argument overload.
		this.update(context, listener, "");
	}
	
	public enum UPDATE_STATE {
		LATEST,                         //已经是最新版本
		NEED_FORCE_UPDATE,               //需要强制更新
		NEED_UNFORCE_UPDATE,            //需要非强制更新
		REQUEST_ERROR,                    //请求错误
		NET_ERROR,                        //网络错误
		OTHER_ERROR,                    //其他错误
		PARSE_JSON_ERROR,                //解析json结果错误
		HAVE_DOWNING
	}
	
	/**
	 * Each construction overwrites the singleton's parameter map, which replaces any setParam or
	 * setType configuration made earlier.
	 */
	public AppUpdateHandle() {
		AppUpdateHandler.getInstance().setType(AppUpdateHandler.STAGE_TYPE.STAGE_RELEASE, AppUpdateHandler.ENV_CLIENT.ENV_RELEASE);
	}
}
