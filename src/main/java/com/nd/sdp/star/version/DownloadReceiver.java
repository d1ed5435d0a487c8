/*
 * Receives update broadcasts sent with RECEIVER_ACTION and dispatches on the int code under
 * KEY_ACTION. An install code launches the finished apk, clears the notification and closes the
 * update dialog. A whole-file failure code updates the notification text and switches the dialog
 * to its failed state.
 */
package com.nd.sdp.star.version;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.sdp.star.R;
import com.nd.smartcan.commons.util.helper.Tools;

import java.io.File;
import java.io.IOException;

public class DownloadReceiver extends BroadcastReceiver {

    public static final String RECEIVER_ACTION = "com.nd.sdp.star.version.DownloadService";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; a missing code defaults to 0, which matches no case.
        if (intent.getAction().equals(RECEIVER_ACTION)) {
            int code = intent.getIntExtra(DownloadConstant.KEY_ACTION, 0);
            switch (code){
                case DownloadConstant.RECEIVER_INSTALL_APK:
                    installApk(context, intent);
                    break;
                case DownloadConstant.RECEIVER_DOWN_WHOLE_FILE_FAIL:
                    downWholeFileFail(context, intent);
                default:
                    break;
            }
        }
    }

    private void installApk(Context context, Intent intent) {
        String apkPath = intent.getStringExtra(DownloadConstant.RECEIVER_INSTALL_APK_KEY_PATH);
        // Installs only a non-empty path that lies under the update cache folder; the notification
        // and dialog are removed afterwards.
        if (!TextUtils.isEmpty(apkPath) && isInUpdateFolder(context, apkPath)) {
            Tools.installApk(apkPath, context);
            DownloadNotificationMgr.cancelMessage(context);
            Activity activity = DownloadActivity.getInstance();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Both paths are canonicalized, so ".." segments and links are resolved before the parent
     * walk. Example: base ".../cache/version" and path ".../cache/version/whole.apk" give a parent
     * equal to base, so the result is true. An IOException gives false.
     */
    private static boolean isInUpdateFolder(Context context, String path) {
        try {
            File base = new File(context.getExternalCacheDir(), "version").getCanonicalFile();
            File parent = new File(path).getCanonicalFile().getParentFile();
            while (parent != null) {
                if (parent.equals(base)) {
                    return true;
                }
                parent = parent.getParentFile();
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    private void downWholeFileFail(Context context, Intent intent) {
        // The shared receiver instance and its manager may be absent, in which case the
        // notification is left alone; the dialog is switched to the failed state only if it is
        // still showing.
        FileDownBroadcastReceiver rec = FileDownBroadcastReceiver.getInstance();
        if (rec != null && rec.mgr != null) {
            rec.mgr.setContentText(context.getString(R.string.app_update_download_fail));
            rec.mgr.notifyMessage();
        }
        DownloadActivity activity = DownloadActivity.getInstance();
        if (activity != null) {
            activity.setStatus(DownloadActivity.UPDATE_STATUS.DOWNLOAD_FAILED);
        }
    }
}
