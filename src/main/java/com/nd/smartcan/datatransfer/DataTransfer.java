/*
 * Process-wide entry point that validates download and upload requests and hands them to a
 * DataTransferEngine as DataTransferTask objects. init must run first, because it creates the
 * engine from the configuration, and the transfer methods and stop(taskId) check for that. Each
 * request is keyed by DefaultKeyGenerator from the remote URL, the local path and the direction. A
 * key the engine still holds is refused; otherwise the engine supplies a per-key lock and the task
 * is submitted. The returned string is what callers pass to stop(taskId).
 */
package com.nd.smartcan.datatransfer;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.SelfException.DuplicateTaskException;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.assist.keying.IKeyGenerator;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.datatransfer.utils.EvnUtils;
import com.nd.smartcan.datatransfer.utils.L;

/**
 * <b>功能描述：</b>文件上传下载处理 <br/>
 * <b>使用场景：</b>1.文件上传下载处理 <br/>
 */
public class DataTransfer {

	private static final String TAG = "DataTransfer";

	/**
	 * Log message for {@link DataTransfer#init(DataTransferConfiguration)} call
	 * 初始化
	 */
	static final String LOG_INIT_CONFIG = "Initialize DataTransferManager with configuration";
	/**
	 * Log message for {@link DataTransfer#destroy()} call
	 * 页面销毁
	 */
	static final String LOG_DESTROY = "Destroy DataTransfer";

	/**
	 * 重复初始化
	 */
	private static final String WARNING_RE_INIT_CONFIG = "Try to initialize DataTransferManager which had already been initialized before. " + "To re-init DataTransferManager with new configuration call DataTransferManager.destroy() at first.";
	private static final String ERROR_INIT_CONFIG_WITH_NULL = "DataTransferManager configuration can not be initialized with null";
	private static final String ERROR_NOT_INIT = "DataTransfer must be init with configuration before using";
	private static final String ERROR_DOWN_HANDLER_WITH_NULL = "DataProcessOptions  Handler is null";
	private static final String ERROR_DOWN_IDATAPROCESSOR_WITH_NULL = "DataProcessOptions  IDataProcessor is null";
	private static final String ERROR_DOWN_PARAM_WITH_NULL = "DataTransferManager downFile param is null";
	private static final String ERROR_CAN_NOT_WRITE_SDCARD = "DataTransfer find  can not wirte or read sdcard";
	private static final String ERROR_NOT_NETWORK = "DataTransfer find not net work";

	/**
	 * Volatile so that the double-checked locking in getInstance hands other threads a fully
	 * constructed instance.
	 */
	private static volatile DataTransfer instance ;

	public static DataTransfer getInstance(){
		if(instance == null){
			synchronized (DataTransfer.class) {
				if(instance == null){
					instance = new DataTransfer();
				}
			}
		}
		return instance;
	}

	/**
	 * Protected rather than private, so subclasses can be created outside getInstance.
	 */
	protected DataTransfer(){
	}
	/** {@link DataTransferEngine} */
	private DataTransferEngine engine;

	private DataTransferConfiguration configuration;
	/**
	 * Initializes DataTransfer instance with configuration.<br />
	 * If configurations was set before ( {@link #isInited()} == true) then this
	 * method does nothing.<br />
	 * To force initialization with new configuration you should {@linkplain #destroy() destroy DataTransfer} at first.
	 *
	 * @param configuration {@linkplain DataTransferConfiguration DataTransfer configuration} {@linkplain DataTransferConfiguration.Builder Builder}
	 * @throws IllegalArgumentException if <b>configuration</b> parameter is null
	 */
	public synchronized void init(DataTransferConfiguration configuration) {
		if (configuration == null) {
			throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
		}
		// A second init is ignored with a warning even when the new configuration differs; destroy
		// has to clear the current one first.
		if (this.configuration == null) {
			L.d(LOG_INIT_CONFIG);
			engine = new DataTransferEngine(configuration);
			this.configuration = configuration;
		} else {
			L.w(WARNING_RE_INIT_CONFIG);
		}
	}


	/**
	 * Stops the engine, then drops both engine and configuration so that init can run again.
	 * stop() must come before engine is cleared because it calls the engine.
	 */
	public void destroy() {
		if (configuration != null) L.d(LOG_DESTROY);
		stop();
		engine = null;
		configuration = null;
	}

	public void stop() {
		engine.stop();
	}

	public boolean isInited() {
		return configuration != null;
	}


	private void checkConfiguration() {
		if (configuration == null) {
			throw new IllegalStateException(ERROR_NOT_INIT);
		}
	}

	/**
	 * Throws instead of returning a flag, so every transfer call fails fast when storage is not
	 * writable or no network is available. It reads configuration.context, so it must run after
	 * checkConfiguration.
	 */
	private void checkEvn(){
		if(!EvnUtils.isSdCanWrite()){
			throw new IllegalStateException(ERROR_CAN_NOT_WRITE_SDCARD);
		}
		if(!EvnUtils.isNetworkAvailable(configuration.context)){
			throw new IllegalStateException(ERROR_NOT_NETWORK);
		}
	}

	/**
	 * 下载文件
	 * @param remoteUrl 需要下载文件的uri地址
	 * @param saveFileLocal 需要保存文件到本地sd卡的地址
	 * @param listener 下载数据的回调
	 * @return key 下载任务的键值，可以根据这个键值来停止文件的下载
	 */
	public String downFile(String remoteUrl,String saveFileLocal,IDataProcessListener listener){
		return downFile(remoteUrl, saveFileLocal, listener,null);
	}

	/**
	 * 多任务执行的时候，需要使用这个同步函数
	 */
	public String downFileSyn(String remoteUrl,String saveFileLocal,IDataProcessListener listener,DataProcessOptions dataProcessOptions){
		// Locks the class object, the same monitor upFileSyn uses, so the duplicate check and the
		// submit in downFile run as one step against other synchronized callers.
		synchronized (DataTransfer.class) {
			return downFile(remoteUrl,saveFileLocal,listener,dataProcessOptions);
		}

	}

	/**
	 * 下载文件，支持扩展
	 * @param remoteUrl 需要下载文件的uri地址
	 * @param saveFileLocal 需要保存文件到本地sd卡的地址
	 * @param listener 下载数据的回调
	 * @param options 传入的扩展需要的option，可以利用这个option来扩展一些自己的需要的内容，比方说自定给downloader去实现扩展等等
	 * @return key 下载任务的键值，可以根据这个键值来停止文件的下载
	 */
	public String downFile(String remoteUrl, String saveFileLocal, IDataProcessListener listener, DataProcessOptions options){
		checkConfiguration();
		checkEvn();
		if(TextUtils.isEmpty(remoteUrl) || TextUtils.isEmpty(saveFileLocal)){
            throw new IllegalArgumentException(ERROR_DOWN_PARAM_WITH_NULL);
        }

		 // A caller-supplied options object must carry a processor; only a null options falls back
		 // to createSimpleDownOption.
		 if(options != null && options.getIDataProcessor() == null){
			 throw new IllegalArgumentException(ERROR_DOWN_IDATAPROCESSOR_WITH_NULL);
       }
		if(options == null){
			options = DataProcessOptions.createSimpleDownOption();
		}
		//检查是否有相同的任务在执行

		IKeyGenerator keyGenerator = new DefaultKeyGenerator();
		// true marks a download; upFile passes false for its URL and path pair.
		String calculateUnionKey = keyGenerator.generate(remoteUrl, saveFileLocal, true);
		// On a duplicate nothing is submitted and the listener, if any, gets onNotifyPostFail with
		// a DuplicateTaskException. The generated key is still returned, not a new task id.
		if(engine.haveExist(calculateUnionKey)){
			Logger.w(TAG, "已经有相同的下载任务还没有执行结束，请不要重复执行相同的任务");
			if(listener != null) {
				listener.onNotifyPostFail(remoteUrl, saveFileLocal,true, new DuplicateTaskException("已经有相同的下载任务还没有执行结束，请不要重复执行相同的任务"));
			}
		}else{
			DataProcessInfo dataProcessInfo = new DataProcessInfo(remoteUrl, saveFileLocal, listener, options,true,engine.getLockForUri(calculateUnionKey),calculateUnionKey);
			DataTransferTask task = new DataTransferTask(engine, dataProcessInfo);
			engine.submit(task);
			// On submit, the id assigned by the task replaces the generated key as the return
			// value.
			calculateUnionKey = task.getTaskId();
		}

		return calculateUnionKey;
	}


	/**
	 * 上传文件，这个方法，同步上传文件
	 * @param remoteUrl 上传地址
	 * @param wantUpFilePath 需要上传文件的路径
	 * @param listener
	 * @param option
	 * @param isDeleteAfterUpFile 上传完毕是否删除本地的文件
	 * @return
	 */
	public String upFileSyn(String remoteUrl, String wantUpFilePath, IDataProcessListener listener, DataProcessOptions option, boolean isDeleteAfterUpFile){
		// Same class-level monitor as downFileSyn, so synchronized uploads and downloads are
		// serialized against each other as well as among themselves.
		synchronized (DataTransfer.class) {
			return upFile(remoteUrl,wantUpFilePath,listener,option,isDeleteAfterUpFile);
		}

	}

	/**
	 * 上传文件
	 * @param remoteUrl 上传地址
	 * @param wantUpFilePath 需要上传文件的路径
	 * @param listener
	 * @param option
	 * @param isDeleteAfterUpFile 上传完毕是否删除本地的文件
	 * @return
	 */
	public String upFile(String remoteUrl,String wantUpFilePath,IDataProcessListener listener,DataProcessOptions option,boolean isDeleteAfterUpFile){
		checkConfiguration();
		checkEvn();
		// Unlike downFile, uploads have no default options: a null option, or one without a
		// processor, throws.
		if(option == null || option.getIDataProcessor() == null){
			throw new IllegalArgumentException("上传文件，一定需要自定义option,并且上传处理句柄不能为空");
		}
		//检查是否有相同的任务在执行
		IKeyGenerator keyGenerator = new DefaultKeyGenerator();
		String calculateUnionKey = keyGenerator.generate(remoteUrl, wantUpFilePath, false);
		if(engine.haveExist(calculateUnionKey)){
			Logger.w(TAG, "已经有相同的上传任务还没有执行结束，请不要重复执行相同的任务");
			if(listener != null) {
				listener.onNotifyPostFail(remoteUrl, wantUpFilePath,false, new DuplicateTaskException("已经有相同的上传任务还没有执行结束，请不要重复执行相同的任务"));
			}
		}else{
			DataProcessInfo dataProcessInfo = new DataProcessInfo(remoteUrl, wantUpFilePath, listener, option,false,engine.getLockForUri(calculateUnionKey),calculateUnionKey);
			// isDeleteAfterUpFile goes only to this task; the constructor used for downloads does
			// not take it.
			DataTransferTask task = new DataTransferTask(engine, dataProcessInfo,isDeleteAfterUpFile);
			engine.submit(task);
			calculateUnionKey = task.getTaskId();
		}
		return calculateUnionKey;
	}

	/**
	 * 根据上传的uri和需要保存的本地地址生成的键值来 结束上传和下载任务
	 *
	 */
	public boolean stop(String taskId){return stop(taskId,true);}


	/**
	 * An empty id returns false before the configuration check, so this works even before init.
	 * Otherwise the engine's result is returned as is. The one-argument stop passes true for
	 * isDeleteTempFile.
	 */
	public boolean stop(String taskId,boolean isDeleteTempFile){
		if(TextUtils.isEmpty(taskId)){
			Logger.w(TAG, "want stop task find taskId is null or empty");
			return false;
		}

		checkConfiguration();
		Logger.w(TAG, "begin ----------- stop task find taskId is " + taskId+" isDeleteTempFile "+isDeleteTempFile);
		return engine.stopTask(taskId,isDeleteTempFile);
	}

}
