/*
 * Relays CommonDownService status broadcasts for one task ID to an optional notification and to
 * any live DownloadActivity, restarts the task after failures, and fires finishIntent when the
 * task finishes. The caller sets taskId, finishIntent and optionally mgr before register, because
 * the intent filter is built from taskId. A static weak reference holds the most recently
 * registered instance, so unRegisterOld can detach it before a new one registers. Network
 * callbacks set isPause while the connection is down, which suppresses retries and the failure
 * display for FAIL until the connection returns.
 */
package com.nd.sdp.star.version;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nd.sdp.star.R;
import com.nd.smartcan.frame.downservice.CommonDownService;
import com.nd.smartcan.frame.downservice.CommonDownServiceConstant;
import com.nd.smartcan.frame.util.NetWorkMonitor;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * 文件下载广播及网络状态的监听器，下载完成后发送finishIntent
 */
public class FileDownBroadcastReceiver extends BroadcastReceiver implements NetWorkMonitor.INetWorkStatusChangeListener {
	protected String taskId;
	protected DownloadNotificationMgr mgr;
	protected PendingIntent finishIntent;
	/**
	 * True while the network is down, so a FAIL during that time is treated as a pause.
	 */
	private boolean isPause;
	/**
	 * Reset on FINISH and DOWNLOADING, so RETRY_MAX limits consecutive restarts that come without
	 * progress in between; after 10 such restarts, further failures are ignored until DOWNLOADING
	 * arrives.
	 */
	private int retry = 0;
	private static final int RETRY_MAX = 10;
	/**
	 * Weak, so it does not keep the receiver alive by itself; getInstance returns null once it is
	 * cleared or after unRegister.
	 */
	private static WeakReference<FileDownBroadcastReceiver> mReceiver;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(taskId)) {
			Serializable statusInfo = intent.getSerializableExtra("broadcast_download_status");
			if (statusInfo instanceof CommonDownServiceConstant.DOWNLOAD_STATUS) {
				switch ((CommonDownServiceConstant.DOWNLOAD_STATUS) statusInfo) {
				case FINISH:
					retry = 0;
					// The receiver unregisters before sending, and finishIntent is cleared after a
					// successful send, so the next step is triggered at most once.
					unRegister(context.getApplicationContext());
					if (finishIntent != null) {
						try {
							finishIntent.send();
							finishIntent = null;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case BEGIN_FAIL:
				case FAIL:
					// BEGIN_FAIL and FAIL both retry under the same pause and limit checks.
					if (!isPause && retry < RETRY_MAX) {
						retry++;

						// 重启
						Intent down = new Intent(context, CommonDownService.class);
						down.putExtra("key_down_order_task_id", taskId);
						down.putExtra("key_is_down_in_not_wifi", true);
						down.putExtra("key_down_order_code", "value_order_code_status_create");
						down.putExtra("key_broadcast_time", 1000L);
						context.startService(down);
					}
					break;
				case DOWNLOADING:
					retry = 0;
					break;
				}

				if (mgr != null) {
					switch ((CommonDownServiceConstant.DOWNLOAD_STATUS) statusInfo) {
					case DOWNLOADING:
						// Total defaults to 100 when absent; both values are cast to int for the
						// notification's progress bar.
						long progress = intent.getLongExtra("broadcast_long_progress", 0);
						long total = intent.getLongExtra("broadcast_long_total", 100);
						mgr.setMax((int) total);
						mgr.setProgress((int) progress);
						mgr.notifyMessage();
						break;
					case FAIL:
						// A FAIL during a network pause leaves the notification alone, while
						// BEGIN_FAIL always shows the failure text.
						if (!isPause) {
							mgr.setContentText(context.getString(R.string.app_update_notify_down_fail));
							mgr.notifyMessage();
						}
						break;
					case BEGIN_FAIL:
						mgr.setContentText(context.getString(R.string.app_update_notify_down_fail));
						mgr.notifyMessage();
						break;
					case BEGIN:
						mgr.setContentTitle(context.getString(R.string.app_update_notify_title));
						mgr.setContentText(context.getString(R.string.app_update_notify_downloading));
						mgr.notifyMessage();
						break;
					// Both pause states and STOP show the same pause text.
					case AUTO_PAUSE:
						mgr.setContentText(context.getString(R.string.app_update_notify_down_pause));
						mgr.notifyMessage();
						break;
					case MANUAL_PAUSE:
						mgr.setContentText(context.getString(R.string.app_update_notify_down_pause));
						mgr.notifyMessage();
						break;
					case STOP:
						mgr.setContentText(context.getString(R.string.app_update_notify_down_pause));
						mgr.notifyMessage();
						break;
					}
				}

				// The activity is reached through its static instance, which is null when no
				// DownloadActivity is available.
				DownloadActivity activity = DownloadActivity.getInstance();
				if (activity != null) {
					switch ((CommonDownServiceConstant.DOWNLOAD_STATUS) statusInfo) {
					case DOWNLOADING:
						long progress = intent.getLongExtra("broadcast_long_progress", 0);
						long total = intent.getLongExtra("broadcast_long_total", 100);
						activity.setDownloadProgress(total, progress);
						break;
					case FAIL:
						if (!isPause) {
							activity.setStatus(DownloadActivity.UPDATE_STATUS.DOWNLOAD_FAILED);
						}
						break;
					case BEGIN_FAIL:
						activity.setStatus(DownloadActivity.UPDATE_STATUS.DOWNLOAD_FAILED);
						break;
					case BEGIN:
						activity.setStatus(DownloadActivity.UPDATE_STATUS.DOWNLOADING);
						break;
					// Pauses and STOP keep the activity in DOWNLOADING instead of marking it
					// failed.
					case AUTO_PAUSE:
						activity.setStatus(DownloadActivity.UPDATE_STATUS.DOWNLOADING);
						break;
					case MANUAL_PAUSE:
						activity.setStatus(DownloadActivity.UPDATE_STATUS.DOWNLOADING);
						break;
					case STOP:
						activity.setStatus(DownloadActivity.UPDATE_STATUS.DOWNLOADING);
						break;
					}
				}

			}
		}
	}

	@Override
	public void onNetWorkChange(boolean newState) {
		if (!newState) { // 如果是从有网络到没有网络，就暂停下载通知
			isPause = true;
			if (mgr != null) {
				Context context = mgr.getContext();
				if (context != null) {
					mgr.setContentText(context.getString(R.string.app_update_notify_down_pause));
					mgr.notifyMessage();
				}
			}

			DownloadActivity activity = DownloadActivity.getInstance();
			if (activity != null) {
				activity.setStatus(DownloadActivity.UPDATE_STATUS.DOWNLOADING);
			}
		} else {
			// Regaining the network only clears the flag and restarts nothing; the next FAIL
			// broadcast is then retried.
			isPause = false;
		}
	}

	public static FileDownBroadcastReceiver getInstance() {
		return mReceiver == null ? null : mReceiver.get();
	}

	/**
	 * taskId must already be set, since it is the filter's only action.
	 */
	public void register(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(taskId);

		mReceiver = new WeakReference<FileDownBroadcastReceiver>(this);
		context.getApplicationContext().registerReceiver(this, intentFilter);

		// 注册网络状态监听器
		NetWorkMonitor.instance().registerNetWorkStatusChangeInform(this);
	}

	public void unRegister(Context context) {
		// The static reference is cleared even if it points to a newer instance.
		mReceiver = null;
		context.getApplicationContext().unregisterReceiver(this);

		// 撤销注册网络状态监听器
		NetWorkMonitor.instance().unRegisterNetWorkStatusChangeInform(this);
	}

	/**
	 * Called before each new registration and when a download is stopped, so that at most one
	 * tracked receiver stays active.
	 */
	public static void unRegisterOld(Context context) {
		FileDownBroadcastReceiver rec = getInstance();
		if (rec != null) {
			rec.unRegister(context);
		}
	}
}
