/*
 * Checks for a newer app version over a REST endpoint and downloads the new APK, as one
 * process-wide singleton. checkVersionStatus builds the version URL from the parameter map set by
 * setType or setParam, or from URL when no map is set. It parses the response into a
 * VersionEntity, caches the resulting state for mExpireTick, and records the download URL, code
 * and message. update then reads the stored download URL and starts a DownloadHandler task.
 * DefaultDownloadListener clears mHaveUpdating and reports the result to the caller. While
 * mHaveUpdating is true, both checking and updating return HAVE_DOWNING.
 */
package com.nd.smartcan.frame.update;

import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.core.download.DownloadHandler;
import com.nd.smartcan.core.download.DownloadListener;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * APP升级的处理，用于检查升级和下载进行升级
 * </pre>
 */
public class AppUpdateHandler {
	private static final String TAG = AppUpdateHandler.class.getSimpleName();
	//开发环境
	private static final String DEV_UPDATE_URL = "http://update-dev.example";
	//测试环境
	private static final String TEST_UPDATE_URL = "http://update-debug.example";
	//生产环境
	private static final String RELEASE_UPDATE_URL = "http://update.example";

	/**
	 * Keys that checkVersionStatus reads from mParamMap when it builds the request URL.
	 */
	public static final String ENV_CLIENT_KEY = "env_client";
	public static final String VERSION_URL = "version_url";

	/**
	 * Base used only when mParamMap is null; resetUpdateUrl replaces it.
	 */
	private String URL = "http://update.example/client";

	/**
	 * Last successful check result, returned unchanged while the expiry window is open.
	 */
	private UPDATE_STATE mState;

	private VersionEntity mVersionEntity;

	private long mExpireTick = 20 * 60 * 1000;
	/**
	 * Starting one period in the past makes the first check always query, because
	 * currentTimeMillis plus mExpireTick is never below mExpireTick.
	 */
	private long mLastTick = -mExpireTick;

	/**
	 * Code and message of the latest check; overwritten on every path that queries or fails.
	 */
	private String mCode;
	private String mMsg;

	private Map<String, String> mParamMap;

	// 下载的URL
	private String sDownloadUrl;
	private String mPatchUrl;
	/**
	 * Volatile because download callbacks and resetSatus clear it from outside the synchronized
	 * check method.
	 */
	private volatile boolean mHaveUpdating = false;

	/**
	 * APP升级监听
	 */
	public static interface AppUpdateListener {
		public static final String NO_NEW_VERSION = "NO_NEW_VERSION";
		public static final String NO_DOWNLOAD_URL = "NO_DOWNLOAD_URL";
		public static final String HAVE_DOWNING = "HAVE_DOWNING";

		public static final String FILE_ERROR = "FILE_ERROR";
		public static final String DOWNLOAD_MANAGER_ERROR = "DOWNLOAD_MANAGER_ERROR";
		public static final String OTHER_ERROR = "OTHER_ERROR";

		public static final String PARSE_DATA_ERROR = "PARSE_DATA_ERROR";

		public void onAppUpdateSuccess(String apkFilePath);
		public void onAppUpdateFailed(String errorCode, String errorMsg);
	}
	
	/***
	 * 阶段
	 * 1. 开发版
	 * 2. 测试版
	 * 3. 释放版
	 */
	public static enum STAGE_TYPE {
		STAGE_DEV,
		STAGE_DEBUG,
		STAGE_RELEASE
	}
	
	/***
	 * 
	 * 环境
	 * 1. 开发环境
	 * 2. 生产环境
	 *
	 */
	public static enum ENV_CLIENT{
		ENV_DEV,
		ENV_RELEASE
	}
	
	public static enum UPDATE_STATE{
		LATEST,                         //已经是最新版本
		NEED_FORCE_UPDATE,              //需要强制更新
		NEED_UNFORCE_UPDATE,            //需要非强制更新
		REQUEST_ERROR,                  //请求错误
		NET_ERROR,                      //网络错误
		OTHER_ERROR,                    //其他错误
		PARSE_JSON_ERROR,               //解析json结果错误
		HAVE_DOWNING                    //正在下载，不允许重复下载
	}

	/**
	 * Private so instances come only from getInstance.
	 */
	private AppUpdateHandler() {

	}

	/**
	 * 获取实例
	 * @return Instance
	 * */
	public static AppUpdateHandler getInstance() {
		// Created lazily once, with a second null check under the class lock so two racing callers
		// build only one instance.
		if (mInstance == null) {
			synchronized (AppUpdateHandler.class) {
				if(mInstance == null) {
					mInstance = new AppUpdateHandler();
				}

			}
		}

		return mInstance;
	}
	private static AppUpdateHandler mInstance;

	/**
	 * 辅助方法，从URI中获取文件路径
	 * @param aContext
	 * @param aUri
	 * @return
	 */
	private String getFilePathFromUri(Context aContext,Uri aUri) {
		// Returns an empty string for null arguments or for schemes other than content and file. A
		// content URI is resolved through its DATA column; a file URI is resolved through its
		// path.
		String apkFilePath = "";

		if(aContext == null || aUri == null) {
			return apkFilePath;
		}

		Uri uri = aUri;
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			ContentResolver contentResolver = aContext.getContentResolver();
			Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			apkFilePath = cursor.getString(columnIndex);
			cursor.close();
		} else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			File file = new File(uri.getPath());
			apkFilePath = file.getAbsolutePath();
		}

		return apkFilePath;
	}

	/**
	 * Writes the stack trace into a string and logs it at debug level; a null throwable logs an
	 * empty string.
	 */
	private void saveExceptionInfo(Throwable aE) {
		StringWriter tWriter = new StringWriter();
		PrintWriter tPrintWriter = new PrintWriter(tWriter, true);
		if (aE != null) {
			aE.printStackTrace(tPrintWriter);
		}
		tPrintWriter.flush();
		tWriter.flush();

		String tExceptionInfo = "";
		try {
			tExceptionInfo = tWriter.toString();
			tWriter.close();
			tPrintWriter.close();
		} catch (IOException tE) {
			// ignore
		}

		LogHandler.d(TAG, tExceptionInfo);
	}

	/**
	 * <pre>
	 * 设置检查结果的有效期，有效期内重复检查直接返回上次的结果。
	 * 默认是20分钟。
	 * </pre>
	 * 
	 * @param aMinute 分钟
	 */
	public void setExpireTime(long aMinute) {
		// Converts minutes to milliseconds, e.g. 5 gives 300000. Later checks within this span
		// return the cached state.
		mExpireTick = aMinute * 60 * 1000;
	}

	/**
	 * 获得updateUrl
	 * @param packageName package name of apk.
	 * @return update url
	 * @deprecated
	 */
	@Deprecated
	public String getUpdateUrl(String packageName){
		// Builds the legacy form URL/packageName/0.
		return URL + "/" + packageName + "/0";
	}

	/**
	 * 重新设置更新的地址
	 * packageName    包名
	 * update url    升级的地址    如http://www.baidu.com/version/update
	 * @deprecated
	 */
	@Deprecated
	public boolean resetUpdateUrl(String packageName,String updateUrl){
		// The package name is checked and logged only; the single URL field is changed for all
		// packages.
		boolean state = false;
		if(TextUtils.isEmpty(packageName) || TextUtils.isEmpty(updateUrl)){
			LogHandler.i(TAG, "想要设置的升级地址 参数非法");
		}else{
			URL = updateUrl;
			LogHandler.i(TAG, packageName + " 更新了升级的地址，更新以后的地址是 " + updateUrl);
			state = true;
		}
		return state;
	}

	/**
	 * 根据ENV_CLIENT设置环境
	 *
	 * @param stage STAGE_TYPE
	 * @param client ENV_CLIENT
	 */
	@SuppressWarnings("javadoc")
	public void setType(STAGE_TYPE stage, ENV_CLIENT client) {
		String s = "";
		// Maps the enum to the environment string stored under ENV_CLIENT_KEY: ENV_DEV becomes
		// "dev" and ENV_RELEASE becomes "release".
		switch (client) {
		case ENV_DEV:
			s = "dev";
			break;
		case ENV_RELEASE:
			s = "release";
			break;
		}
		setType(stage, s);
	}

	/**
	 * <pre>
	 * 核心环境设置。
	 * </pre>
	 * 
	 * @param stage STAGE_TYPE
	 * @param client_env 环境
	 */
	public void setType(STAGE_TYPE stage, String client_env) {
		// Defaults to the release base, so only STAGE_DEV and STAGE_DEBUG change it.
		String version_url = RELEASE_UPDATE_URL;
		switch (stage) {
		case STAGE_DEV:
			version_url = DEV_UPDATE_URL;
			break;
		case STAGE_DEBUG:
			version_url = TEST_UPDATE_URL;
			break;
		case STAGE_RELEASE:
			version_url = RELEASE_UPDATE_URL;
			break;
		}

		// A fresh map each time replaces the previous configuration entirely.
		Map<String, String> tParamMap = new HashMap<String, String>();
		tParamMap.put(ENV_CLIENT_KEY, client_env);
		tParamMap.put(VERSION_URL, version_url);
		this.setParam(tParamMap);

	}

	/**
	 * <pre>
	 * 通过自定义Map设置
	 * 这里必须包含<br>
	 * ENV_CLIENT_KEY -- 如：release / java版本的 ENV_RELEASE <br>
	 * VERSION_URL -- 指定的版本地址
	 * </pre>
	 * 
	 * @param aParamMap Map<String, String>
	 * @return 是否配置参数成功
	 */
	public boolean setParam(Map<String, String> aParamMap) {
		boolean state = false;
		if(aParamMap == null) {
			LogHandler.i(TAG, "想要设置的升级地址 参数非法");
		} else {
			LogHandler.i(TAG, "设置自动更新参数");
			// Stores the caller's map object itself, so later changes to it affect the URLs built
			// afterwards. A null map leaves the current configuration in place.
			mParamMap = aParamMap;
			state = true;

		}
		return state;
	}

	/**
	 * 如果版本状态为NEED_UPDATE，则可以调用下载接口
	 * @param packageName apk包名
	 * @return 返回检查更新状态
	 */
	public boolean checkUpdate(String packageName, int versionCode){
		UPDATE_STATE state = checkVersionStatus(packageName, versionCode);
		if(state == UPDATE_STATE.NEED_FORCE_UPDATE ||
				state == UPDATE_STATE.NEED_UNFORCE_UPDATE){
			return true;
		}else {
			return false;
		}

	}

	/**
	 * 检测更新,携带APP版本号来解析
	 * @param aPackageName 包名
	 * @param aVersionCode 版本号
	 * @return 返回检查更新状态
	 */
	public synchronized UPDATE_STATE checkVersionStatus(String aPackageName, int aVersionCode) {
		// Trimming before the emptiness test makes a blank name fail as empty.
		if(!TextUtils.isEmpty(aPackageName)) {
			aPackageName = aPackageName.trim();
		}
		
		LogHandler.d(TAG, "start to check version.");

		if (TextUtils.isEmpty(aPackageName)) {
			mCode = AppUpdateListener.OTHER_ERROR;
			mMsg = "package name is empty";
			return UPDATE_STATE.OTHER_ERROR;
		}
		
		// A running download blocks checking, because a new check would replace the download URL
		// being used.
		if(mHaveUpdating) {
			mCode = AppUpdateListener.HAVE_DOWNING;
			mMsg = "have downing...";
			return UPDATE_STATE.HAVE_DOWNING;
		}

		long tTick = System.currentTimeMillis();
		// Within the window the previous state is returned without a request, whatever package or
		// version is passed.
		if (tTick - mLastTick < mExpireTick) {
			return mState;
		}

		String tUrl = aPackageName;

		// A value starting with "http" is used as the full request URL.
		if (!aPackageName.startsWith("http")) {    //如果以http开头的则为url链接地址

			if (mParamMap != null) {
				String tClientEnv = mParamMap.get(ENV_CLIENT_KEY);
				tClientEnv = tClientEnv == null ? "" : tClientEnv;
				String tVersion = mParamMap.get(VERSION_URL);
				tVersion = tVersion == null ? "" : tVersion;
				// Example: package "com.a", version 5 and environment "release" give the
				// VERSION_URL value followed by "/v0.3/manage/android/com.a/release/5". A missing
				// key contributes an empty string.
				tUrl = tVersion + "/v0.3/manage/android/" + aPackageName + "/"+ tClientEnv + "/" + aVersionCode;
			} else {
				// Without a parameter map, the legacy URL form is used and the version code is not
				// sent.
				tUrl = URL + "/" + aPackageName + "/0";
			}

		}
		LogHandler.d(TAG, "url: " + tUrl);

		try {
			// Cleared first so that getVersionInfo returns null after any failed request.
			mVersionEntity = null;

			ClientResource tClientResource = new ClientResource(tUrl);
			String tResponse = tClientResource.get();

			LogHandler.d(TAG, "response: " + tResponse);

			@SuppressWarnings("unused")
			JSONObject jsonObject = new JSONObject(tResponse);
			mVersionEntity = JsonUtils.json2pojo(tResponse, VersionEntity.class);
			mCode = mVersionEntity.getCode();
			mMsg = mVersionEntity.getMsg();

			// A server code of "0" means the data is usable; any other code keeps the server's
			// code and message and returns REQUEST_ERROR.
			if(mCode != null && mCode.equals("0")){
				
				// Stored for update and getPatchUrl, even when no newer version exists.
				sDownloadUrl = mVersionEntity.getData().download_url;
				mPatchUrl = mVersionEntity.getData().patch_download_url;
				
				/* 记录时间*/
				mLastTick = System.currentTimeMillis();
				
				// Newer only if the server version is strictly greater: server "12" against app 11
				// needs an update, while "11" gives LATEST.
				if(StringUtils.toInt(mVersionEntity.getData().version_code)
						> aVersionCode){
					/*检测是否需要强制更新*/
					if(mVersionEntity.getData().isForceUpdate()){
						mState = UPDATE_STATE.NEED_FORCE_UPDATE;
					}else{    //否则非强制更新
						mState = UPDATE_STATE.NEED_UNFORCE_UPDATE;
					}

				}else{    //没有新的版本

					// Replaces the server's message and code so callers can tell there is no new
					// version.
					mMsg = AppUpdateListener.NO_NEW_VERSION;
					mCode = AppUpdateListener.NO_NEW_VERSION;
					mState = UPDATE_STATE.LATEST;
				}

				return mState;
			}else{//数据请求错误
				return UPDATE_STATE.REQUEST_ERROR;
			}

		} catch (JSONException e) {
			saveExceptionInfo(e);
			mMsg = AppUpdateListener.PARSE_DATA_ERROR;
			mCode = AppUpdateListener.PARSE_DATA_ERROR;
			return UPDATE_STATE.PARSE_JSON_ERROR;
		} catch (ResourceException e) {
			saveExceptionInfo(e);
			// The HTTP status code becomes mCode; mMsg keeps its previous value unless extra error
			// info is present.
			mCode = String.valueOf(e.getStatus().getCode());
			if(e.getExtraErrorInfo() != null){
				mMsg = e.getExtraErrorInfo().getMessage();
			}
			return UPDATE_STATE.NET_ERROR;
		} catch (Exception e) {
			saveExceptionInfo(e);
			mCode = AppUpdateListener.OTHER_ERROR;
			mMsg = e.getMessage();
			return UPDATE_STATE.OTHER_ERROR;
		}
	}

	/**
	 * <pre>
	 * checkVersionStatus()   校验了 是否含有可以升级的APK文件
	 * 如果发现升级，这里就能拿到下载的URL
	 * </pre>
	 * 
	 * @return apk的下载链接
	 */
	public String getDownloadUrl() {
		// Valid only after a successful check, which sets it.
		return sDownloadUrl;
	}
	
	/**
	 * 返回差异化更新包下载的链接
	 * @return
	 */
	public String getPatchUrl(){
		return this.mPatchUrl;
	}

	/**
	 * 根据checkVersionStatus()的返回值，来确定请求接口的结果
	 * @return 请求接口的结果
	 */
	public String getCode(){
		return mCode;
	}

	/**
	 * 根据getCode(),来解析请求后的数据
	 * @return 服务端响应的消息
	 */
	public String getMessage() {
		return mMsg;
	}

	/**
	 * 获取版本信息
	 * @return 版本信息
	 */
	public VersionInfo getVersionInfo(){
		// Null until a check succeeds in parsing a response.
		return mVersionEntity != null ? mVersionEntity.getData() : null;
	}

	/***
	 * 下载新版本APK
	 * @param context 初始化类
	 * @param listener 监听
	 * @param aTitle 标题
	 */
	public void update(Context context, AppUpdateListener listener, String aTitle){
		// The busy check runs first, so a second call fails with HAVE_DOWNING before the context
		// is examined.
		if(mHaveUpdating) {
			
			LogHandler.i(TAG, "已经有在下载，避免重复下载，直接返回处理---------------------------------------");
			if(listener != null) {
				listener.onAppUpdateFailed(AppUpdateListener.HAVE_DOWNING, AppUpdateListener.HAVE_DOWNING);
			}
			
			return;
		}
		
		// A null context, or a context that is neither an Activity nor a Service, returns without
		// calling the listener.
		if(context == null) {
			LogHandler.e(TAG, "context is null.");
			return;
		}

		if(!((context instanceof Activity) || (context instanceof Service))) {
			LogHandler.e(TAG, "context is not a activity or a service.");
			return;
		}

		// Requires a prior successful checkVersionStatus to have stored a download URL.
		if(TextUtils.isEmpty(sDownloadUrl) ){
			LogHandler.e(TAG, "no download url.");
			if(listener != null) {
				listener.onAppUpdateFailed(AppUpdateListener.NO_DOWNLOAD_URL, AppUpdateListener.NO_DOWNLOAD_URL);
			}

			return;
		}
		
		try {
			
			LogHandler.d(TAG, "start to download app.url: " + sDownloadUrl);

			// Set before the task starts so that concurrent checks and updates see the busy state.
			// Each catch below clears it again.
			mHaveUpdating = true;
			// A new DefaultDownloadListener is passed on every call, carrying this call's context
			// and listener.
			DownloadHandler handler = DownloadHandler.getInstance(context, new DefaultDownloadListener(context, listener));
			handler.startNewDownloadTask(context, sDownloadUrl, aTitle);
			
		} catch (ResourceException tResourceException) {
			mHaveUpdating = false;
			
			saveExceptionInfo(tResourceException);
			
			LogHandler.d(TAG, "download app error." + tResourceException.getMessage());
			if(listener != null) {
				// Reports the resource error's status code as the error code.
				listener.onAppUpdateFailed(String.valueOf(tResourceException.getStatus().getCode()), tResourceException.getMessage());
			}
			
		} catch (IllegalArgumentException tIllegalArgumentException) {
			mHaveUpdating = false;
			
			saveExceptionInfo(tIllegalArgumentException);
			if(listener != null) {
				listener.onAppUpdateFailed(AppUpdateListener.DOWNLOAD_MANAGER_ERROR, tIllegalArgumentException.getMessage());
			}
			
		} catch (Exception tException) {
			mHaveUpdating = false;
			
			saveExceptionInfo(tException);
			if(listener != null) {
				listener.onAppUpdateFailed(AppUpdateListener.OTHER_ERROR, tException.getMessage());
			}
		}
	}

	/***
	 * 下载新版本APK
	 * @param context 初始化类
	 * @param listener 监听
	 */
	public void update(Context context, AppUpdateListener listener){
		this.update(context, listener, "");
	}

	/**
	 * 重置正在下载状态
	 */
	public void resetSatus() {
		LogHandler.w(TAG, "重新设置正在下载状态------------------------resetSatus  ");
		synchronized (AppUpdateHandler.class) {
			// Lets callers clear a busy state, for example when no download callback will arrive.
			mHaveUpdating = false;
		}
	}
	
	/**
	 * Bridges download callbacks to the caller's listener and clears mHaveUpdating before
	 * reporting either outcome.
	 */
	private class DefaultDownloadListener implements DownloadListener {

		AppUpdateListener appUpdateListener;
		Context context;

		public DefaultDownloadListener(Context aContext, AppUpdateListener aListener) {
			this.appUpdateListener = aListener;
			this.context = aContext;
		}

		public void onDownloadFinished(String aFilePath) {
			mHaveUpdating = false;
			
			LogHandler.d(TAG, "download apk success.");

			if(appUpdateListener != null) {

				// The downloader reports a URI string; it is turned into a file path, which is
				// empty for unsupported schemes.
				appUpdateListener.onAppUpdateSuccess(getFilePathFromUri(context, Uri.parse(aFilePath)));
			}

		}

		public void onDownloadFailed(int aErrorCode) {
			mHaveUpdating = false;
			
			LogHandler.d(TAG, "download apk failed.");
			if(appUpdateListener != null) {
				// Only the numeric download code is available, so the message is empty.
				appUpdateListener.onAppUpdateFailed(String.valueOf(aErrorCode),"");
			}

		}
	}
}
