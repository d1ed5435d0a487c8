package com.nd.smartcan.frame.commonUpFile;

import com.nd.smartcan.frame.commonUpFile.Bean.BaseWantUpDataTask;
import com.nd.smartcan.frame.commonUpFile.Bean.DbDataTask;
import com.nd.smartcan.frame.commonUpFile.Bean.FileDataTask;
import com.nd.smartcan.frame.commonUpFile.Bean.InputStreamDataTask;

/**
 * 通络上传服务管理类，负责管理对通络的控制如增加，开始任务等
 * 
 */
public final class CommonUpFileServiceManager {

	// 单例实现
	private static volatile CommonUpFileServiceManager mManager;

	private CommonUpFileServiceManager() {

	}

	/**
	 * 单例实体
	 * 
	 * @return
	 */
	public static CommonUpFileServiceManager instance() {
		// Double-checked locking. The field is volatile, so a thread that skips the lock still
		// sees a fully constructed instance. The second check stops two threads that both saw null
		// from creating two managers.
		if (mManager == null)
			synchronized (CommonUpFileServiceManager.class) {
				if (mManager == null)
					mManager = new CommonUpFileServiceManager();

			}
		return mManager;
	}

	/**
	 * 启动任务
	 * 
	 * @param dataTask
	 */
	public boolean startTask(BaseWantUpDataTask dataTask) {
		// Always returns false, whatever task is passed.
		return false;
	}

	/**
	 * 增加一个任务，如果增加失败 则直接返回null
	 * 
	 * @param dataTask
	 * @return taskid
	 */
	public String addTask(BaseWantUpDataTask dataTask) {
		// Null and stream tasks are rejected with a null result, so a stream task is never saved
		// to the task database.
		if (dataTask == null || dataTask instanceof InputStreamDataTask) {
			return null;
		}

		// The id comes back from generateTaskId and is returned once the task is saved.
		String taskId = generateTaskId(dataTask);
		boolean saved = false;
		// 先保存到任务数据库，以流的形式上传的任务不保存
		if (dataTask instanceof DbDataTask) {
			// The cast picks the matching saveTaskToDb overload, because the static type is the
			// base class.
			saved = saveTaskToDb((DbDataTask) dataTask);
		} else if (dataTask instanceof FileDataTask) {
			saved = saveTaskToDb((FileDataTask) dataTask);
		}

		// An accepted task yields its task id and a failed one yields null, so callers can tell
		// acceptance from rejection by the null check alone.
		return saved ? taskId : null;
	}

	// 保存任务到数据库
	private boolean saveTaskToDb(FileDataTask fileDataTask) {
		return false;
	}

	// 保存任务到数据库
	private boolean saveTaskToDb(DbDataTask dbData2XmlTask) {
		boolean ret = false;

		return ret;
	}

	/**
	 * 产生一个任务ID
	 * 
	 * @param dataTask
	 * @return taskid
	 */
	private String generateTaskId(BaseWantUpDataTask dataTask) {
		String taskId = null;

		return taskId;
	}

	/**
	 * 更新任务状态
	 * 
	 * @param taskId
	 * @param data
	 * @return boolean
	 */
	private boolean updataTaskStatus(String taskId, String data) {
		boolean ret = false;

		return ret;
	}

	/**
	 * 查询任务
	 * 
	 * @param taskId
	 * @return BaseWantUpDataTask
	 */
	public BaseWantUpDataTask queryTask(String taskId) {
		BaseWantUpDataTask ret = null;

		return ret;
	}
}
