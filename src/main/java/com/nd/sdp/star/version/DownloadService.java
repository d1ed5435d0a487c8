/*
 * Runs the app-update flow as a chain of numbered actions, each one a separate intent that carries
 * the action code and the parcelled AppUpdateInfo. Each handler rebuilds the AppUpdateFolder from
 * that info, then either ends the flow with a package-restricted broadcast (101 install, 102
 * download failed) or starts this service again with the next action. The patch path runs 11 → 12
 * → 13, where 13 arrives through a PendingIntent fired by FileDownBroadcastReceiver when
 * CommonDownService finishes. When patching is unavailable or fails, it falls back to the
 * whole-package path 21 → 22 → 23. A "patch_fail" value written to the folder sends later patch
 * checks straight to the whole package.
 */
package com.nd.sdp.star.version;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.sdp.android.increment.PatchUtils;
import com.nd.smartcan.frame.downservice.CommonDownService;
import com.nd.smartcan.frame.downservice.CommonDownServiceUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.UUID;

public class DownloadService extends IntentService {

	public DownloadService() {
		super("com.nd.sdp.star.version.DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing extra yields 0, which matches no case, so the intent is ignored.
		int action = intent.getIntExtra("KEY_STAR_APP_UPDATE_ACTION", 0);
		switch (action) {
		case 1: // 检查更新
			checkUpdate(intent);
			break;
		case 11: // 检查增量包任务
			checkPatchTask(intent);
			break;
		case 12: // 下载增量包
			downPatchFile(intent);
			break;
		case 13: // 校验增量包
			checkPatchFile(intent);
			break;
		// Codes 2 and 21 run the same handler; the service's own fallbacks always restart with 21.
		case 2: // 检查全量包任务
			checkWholeTask(intent);
			break;
		case 21:
			checkWholeTask(intent);
			break;
		case 22: // 下载全量包
			downWholeFile(intent);
			break;
		case 23: // 校验全量包
			checkWholeFile(intent);
			break;
		case 91: // 停止下载
			stopDownload(intent);
			break;
		}
	}

	/**
	 * 启动自身service启动器
	 * 
	 * @param context context
	 * @param info info
	 * @param action action
	 */
	public static void startService(Context context, AppUpdateInfo info, int action) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("EXTRA_UPDATE_INFO", info);
		intent.putExtra("KEY_STAR_APP_UPDATE_ACTION", action);
		context.startService(intent);
	}

	/**
	 * 生成自身PendingIntent启动器
	 * 
	 * @param context context
	 * @param info info
	 * @param action action
	 * @return pending intent
	 */
	public static PendingIntent createPendingIntent(Context context, AppUpdateInfo info, int action) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("EXTRA_UPDATE_INFO", info);
		intent.putExtra("KEY_STAR_APP_UPDATE_ACTION", action);
		// The random request code keeps each PendingIntent distinct, because Android matches
		// PendingIntents without comparing extras; with flags 0 a shared request code would return
		// an earlier intent carrying its old action and info.
		return PendingIntent.getService(context, UUID.randomUUID().hashCode(), intent, 0);
	}

	private void stopDownload(Intent intent) {
		// The live receiver is detached first, so it stops relaying status and restarting the task
		// that is being paused here.
		FileDownBroadcastReceiver.unRegisterOld(getApplicationContext());
		AppUpdateInfo info = intent.getParcelableExtra("EXTRA_UPDATE_INFO");
		AppUpdateFolder folder = AppUpdateFolder.create(this, info);
		if (folder != null) {
			// Patch and whole downloads are each paused when their URL is set; the task IDs are
			// built from the same URL and path pairs that startDownloadTask uses.
			if (!TextUtils.isEmpty(info.getInfo().patch_download_url)) {
				stopCommonDownService(info.getInfo().patch_download_url, folder.getPatchFile());
			}
			if (!TextUtils.isEmpty(info.getInfo().download_url)) {
				stopCommonDownService(info.getInfo().download_url, folder.getWholeFile());
			}
		}
	}

	private void stopCommonDownService(String url, String localFile) {
		String taskId = CommonDownServiceUtils.generateTaskId(url, localFile);
		Intent intent = new Intent(this, CommonDownService.class);
		intent.putExtra("key_down_order_task_id", taskId);
		intent.putExtra("key_down_order_code", "value_order_code_status_pause");
		startService(intent);
	}

	private void checkUpdate(Intent intent) {
		AppUpdateInfo result = VersionUtil.checkVersionState(this); // 获取新版本，并检查当前版本的状态
		// Any missing field or a non-numeric version_code such as "1.2" ends the check silently;
		// the digits-only match also keeps parseInt below from failing on format.
		if (result == null || result.getState() == null || result.getInfo() == null || result.getInfo().version_code == null
				|| !result.getInfo().version_code.matches("\\d+")) {
			return;
		}
		int versionCode = VersionUtil.getVersionCode(this);
		int newVersionCode = Integer.parseInt(result.getInfo().version_code);
		// Only a strictly higher remote code continues; for example remote 57 against installed 57
		// returns here.
		if (newVersionCode <= versionCode)
			return;

		switch (result.getState()) {
		case NEED_FORCE_UPDATE:
			// A forced update stays forced unless the remote config value "FORCE_UPDATE" equals
			// "false" in any letter case; any exception while fetching it keeps the default true.
			boolean acceptForce = true;
			try {
				MobclickAgent.updateOnlineConfig(getApplicationContext());
				String umengState = MobclickAgent.getConfigParams(getApplicationContext(), "FORCE_UPDATE");
				if ("false".equalsIgnoreCase(umengState)) {
					acceptForce = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			toAppUpdateActivity(acceptForce, result);
			break;
		case NEED_UNFORCE_UPDATE:
			toAppUpdateActivity(false, result);
			break;
		default:
			break;
		}
	}

	private void toAppUpdateActivity(boolean showProgress, AppUpdateInfo info) {
		Intent intent = new Intent();
		intent.setClass(this, DownloadActivity.class);
		intent.putExtra("EXTRA_UPDATE_INFO", info);
		// When the flag passed in is true, DownloadActivity always opens; otherwise it opens only
		// when isUnForceIgnore is false for this version code.
		if (showProgress || !VersionUtil.isUnForceIgnore(this, info.getInfo().version_code)) {
			VersionUtil.startActivity(intent);
		}
	}

	private void checkPatchTask(Intent pintent) {
		AppUpdateInfo info = pintent.getParcelableExtra("EXTRA_UPDATE_INFO");
		AppUpdateFolder folder = AppUpdateFolder.create(this, info);
		if (folder != null) {
			String strChannel = AnalyticsConfig.getChannel(this);
			// Any channel other than "nd" skips patching and goes to the whole-package task.
			if ("nd".equals(strChannel) == false) {
				startService(this, info, 21);
			} else {
				// A missing patch URL or a recorded "patch_fail" also forces the whole package.
				if (TextUtils.isEmpty(info.getInfo().patch_download_url) || "true".equals(folder.readValue("patch_fail"))) {
					startService(this, info, 21);
				} else {
					// A merged APK that already matches the size and checksum is installed without
					// downloading anything.
					if (FileUtil.isFileExist(folder.getMergeFile(), info.getInfo().size, info.getInfo().checksum)) {// 合并APK通过
						installApk(folder.getMergeFile());
					} else { // 合并apk不存在，开始下载或者校验patch文件
						// The patch file is checked by checksum only (size null); after merging,
						// the output is verified again, and a failure is persisted so that later
						// runs skip the patch.
						if (FileUtil.isFileExist(folder.getPatchFile(), null, info.getInfo().patch_checksum)) { // patch文件存在，则校验patch文件
							if (PatchUtils.patch(this, folder.getPatchFile(), folder.getMergeFile())
									&& FileUtil.isFileExist(folder.getMergeFile(), info.getInfo().size, info.getInfo().checksum)) {
								installApk(folder.getMergeFile());
							} else {
								folder.writeValue("patch_fail", "true");
								startService(this, info, 21);
							}
						} else { // patch文件不存在，则下载patch文件
							// The patch download finishes by firing action 13 (checkPatchFile).
							startService(this, info, 12);
						}
					}
				}
			}
		}
	}

	private void downPatchFile(Intent pintent) {
		AppUpdateInfo info = pintent.getParcelableExtra("EXTRA_UPDATE_INFO");
		AppUpdateFolder folder = AppUpdateFolder.create(this, info);
		if (folder != null) {
			String url = info.getInfo().patch_download_url;
			String localFile = folder.getPatchFile();
			PendingIntent finishIntent = createPendingIntent(this, info, 13);
			startDownloadTask(url, localFile, finishIntent, info);
		}
	}

	private void startDownloadTask(String url, String localFile, PendingIntent finishIntent, AppUpdateInfo info) {
		// The same ID names the CommonDownService task and is the broadcast action that the
		// receiver filters on.
		String taskId = CommonDownServiceUtils.generateTaskId(url, localFile);

		// 直接启动
		Intent intent = new Intent(this, CommonDownService.class);
		intent.putExtra("key_remote_down_url", url);
		intent.putExtra("key_remote_down_file_path", localFile);
		intent.putExtra("key_down_order_task_id", taskId);
		// The download may also run when the device is not on Wi-Fi.
		intent.putExtra("key_is_down_in_not_wifi", true);
		intent.putExtra("key_down_order_code", "value_order_code_status_create");
		intent.putExtra("key_broadcast_time", 1000L);

		startService(intent);

		// Only one receiver is active at a time: the previous one is unregistered before this one
		// is registered, so statuses from an older task stop being relayed.
		FileDownBroadcastReceiver.unRegisterOld(getApplicationContext());
		FileDownBroadcastReceiver receiver = new FileDownBroadcastReceiver();
		receiver.taskId = taskId;
		receiver.finishIntent = finishIntent;
		// Forced updates get no notification, so their progress reaches only DownloadActivity,
		// through the receiver.
		if (!info.getInfo().isForceUpdate()) {
			receiver.mgr = new DownloadNotificationMgr(getApplicationContext());

			// 当通知被清除的时候，回调一个删除intent
			PendingIntent deleteIntent = createPendingIntent(this, info, 91);
			// Clearing the notification sends action 91, which pauses the downloads.
			receiver.mgr.setDeleteIntent(deleteIntent);
		}
		receiver.register(getApplicationContext());
	}

	private void checkPatchFile(Intent intent) {
		AppUpdateInfo info = intent.getParcelableExtra("EXTRA_UPDATE_INFO");
		AppUpdateFolder folder = AppUpdateFolder.create(this, info);
		if (folder != null) {
			// Unlike checkPatchTask, a missing or invalid patch here is not downloaded again; it
			// is marked failed and the flow switches to the whole package.
			if (FileUtil.isFileExist(folder.getPatchFile(), null, info.getInfo().patch_checksum)) {
				if (PatchUtils.patch(this, folder.getPatchFile(), folder.getMergeFile())
						&& FileUtil.isFileExist(folder.getMergeFile(), info.getInfo().size, info.getInfo().checksum)) {
					installApk(folder.getMergeFile());
				} else {
					folder.writeValue("patch_fail", "true");
					startService(this, info, 21);
				}
			} else {
				folder.writeValue("patch_fail", "true");
				startService(this, info, 21);
			}
		}
	}

	private void checkWholeTask(Intent pintent) {
		AppUpdateInfo info = pintent.getParcelableExtra("EXTRA_UPDATE_INFO");
		AppUpdateFolder folder = AppUpdateFolder.create(this, info);
		if (folder != null) {
			// A whole file that already matches is installed directly; otherwise it is downloaded,
			// and completion arrives as action 23.
			if (FileUtil.isFileExist(folder.getWholeFile(), info.getInfo().size, info.getInfo().checksum)) {
				installApk(folder.getWholeFile());
			} else {
				startService(this, info, 22);
			}
		}
	}

	private void downWholeFile(Intent pintent) {
		AppUpdateInfo info = pintent.getParcelableExtra("EXTRA_UPDATE_INFO");
		AppUpdateFolder folder = AppUpdateFolder.create(this, info);
		if (folder != null) {
			String url = info.getInfo().download_url;
			String localFile = folder.getWholeFile();
			PendingIntent finishIntent = createPendingIntent(this, info, 23);
			startDownloadTask(url, localFile, finishIntent, info);
		}
	}

	private void checkWholeFile(Intent pintent) {
		AppUpdateInfo info = pintent.getParcelableExtra("EXTRA_UPDATE_INFO");
		AppUpdateFolder folder = AppUpdateFolder.create(this, info);
		if (folder != null) {
			if (FileUtil.isFileExist(folder.getWholeFile(), info.getInfo().size, info.getInfo().checksum)) {
				installApk(folder.getWholeFile());
			} else {
				// The mismatching file is deleted and a 102 broadcast is sent; the whole-package
				// path has no further fallback.
				FileUtil.deleteFileOrFolder(folder.getWholeFile());
				notifyDownFail();
			}
		}
	}

	/**
	 * 发送安装apk的Intent
	 * 
	 * @param path apk路径
	 */
	private void installApk(String path) {
		// The action string is the service's own name and setPackage limits delivery to this app;
		// code 101 plus the path extra tell the listener which APK to install.
		Intent intent = new Intent("com.nd.sdp.star.version.DownloadService");
		intent.setPackage(getPackageName());
		intent.putExtra("KEY_STAR_APP_UPDATE_ACTION", 101);
		intent.putExtra("RECEIVER_INSTALL_APK_KEY_PATH", path);
		sendBroadcast(intent);
	}

	/**
	 * 发送下载失败的Intent
	 */
	private void notifyDownFail() {
		Intent intent = new Intent("com.nd.sdp.star.version.DownloadService");
		intent.setPackage(getPackageName());
		// Same channel as the install broadcast, but with code 102 and no path.
		intent.putExtra("KEY_STAR_APP_UPDATE_ACTION", 102);
		sendBroadcast(intent);
	}

}
