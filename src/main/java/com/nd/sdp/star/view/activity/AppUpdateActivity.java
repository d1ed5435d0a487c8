/*
 * Shows an update prompt, in a forced or optional layout chosen by the "force" intent extra, and
 * on confirmation hands the download URL to DownloadHandler. A static version marker, shared by
 * every instance, keeps a second tap or a reopened prompt from starting the same download twice.
 * The download listener clears that marker on finish or failure. When the download finishes, the
 * reported path is rewritten to a content URI, resolved to a file path and opened with the package
 * installer. Closing a forced prompt also finishes every activity in ActivityStack.
 */
package com.nd.sdp.star.view.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.ActivityStack;
import com.nd.sdp.star.util.DownloadHandler;
import com.nd.sdp.star.util.SharepreferenceUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.smartcan.core.download.DownloadListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用更新界面
 */
public class AppUpdateActivity extends BaseActivity implements View.OnClickListener {

    private String version;
    private String download_url;
    /**
     * Static so it outlives this activity, because finish() runs right after a download is queued
     * and a later instance must still see which version is in progress.
     */
    private static String downloading = null;   // 正在下载的apk的版本号；必须为静态变量；否则无法正确判断是否正在下载。
    private boolean force = false;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        // These extras are read before any layout is set, because afterCreate and finish() both
        // branch on force and the chosen layout decides which view ids exist.
        force = getIntent().getBooleanExtra("force", false);
        version = getIntent().getStringExtra("version");
        download_url = getIntent().getStringExtra("download_url");

        if (force) {
            setContentView(R.layout.app_update_force);
        } else {
            setContentView(R.layout.app_update_un_force);
        }

        // Touches outside the window do not dismiss it, so the user must pick one of the buttons.
        setFinishOnTouchOutside(false);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The ids looked up in each branch must match the layout chosen in onBasicCreate; only the
        // forced layout shows the app name and version.
        if (force) {
            TextView app_update_force_name = (TextView) findViewById(R.id.app_update_force_name);
            app_update_force_name.setText(getApplicationName(this));
            String appVersion = getString(R.string.app_update_force_version, version);
            TextView app_update_force_version = (TextView) findViewById(R.id.app_update_force_version);
            app_update_force_version.setText(appVersion);
            findViewById(R.id.app_update_cancel_btn).setOnClickListener(this);
            findViewById(R.id.app_update_ok_btn).setOnClickListener(this);
        } else {
            findViewById(R.id.btn_left).setOnClickListener(this);
            findViewById(R.id.btn_Right).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_update_cancel_btn:
                finish();
                break;
            case R.id.app_update_ok_btn:
                appUpgrade();
                break;
            case R.id.btn_Right:
                appUpgrade();
                break;
            case R.id.btn_left:
                // Stores the current day, formatted as yyyy-MM-dd, under this key before closing;
                // the value is today's date even though the variable is named tomorrowDate.
                String key = "CHECK_UPGRADE_DATE";
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String tomorrowDate = formatter.format(new Date());
                SharepreferenceUtils.setLoginInfo(this, key, tomorrowDate);
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    private void appUpgrade() {
        try {
            // A null version never downloads, and a version equal to the marker is already
            // downloading, so only the close and toast below run. For example, with "2.1"
            // downloading, "2.1" is skipped while "2.2" starts a new download and overwrites the
            // marker.
            if (version != null && !version.equals(downloading)) {
                downloading = version; // 标记为正在下载

                String App_title = AppUpdateActivity.getApplicationName(this) + " 更新……";

                DownloadHandler.getInstance(getApplicationContext(), new DownloadListener() {
                    @Override
                    public void onDownloadFinished(String filePath) {
                        downloading = null; // 取消标记为正在下载
                        filePath = filePath.replace("http", "content");
                        filePath = AppUpdateActivity.getFilePathFromUri(AppUpdateActivity.this.getApplication(), Uri.parse(filePath));
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                        // NEW_TASK is required because the installer is started from the
                        // application context, and this activity has already finished by then.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppUpdateActivity.this.getApplication().startActivity(i);
                    }

                    @Override
                    public void onDownloadFailed(int i) {
                        downloading = null; // 取消标记为正在下载
                    }
                }).startNewDownloadTask(download_url, App_title);

            }
            // Runs whether or not a download was started, so the tip also shows when that version
            // was already downloading; for a forced prompt finish() closes every activity.
            finish();
            ToastUtil.showToast(this, getString(R.string.app_upgrade_tip));
        } catch (Exception e) {
            // Clears the marker so a later tap can try the download again.
            downloading = null; // 取消标记为正在下载
            e.printStackTrace();
            ToastUtil.showToast(this, getString(R.string.download_fail));
        }
    }

    /**
     * A content URI is resolved by reading the MediaStore DATA column of the first row, and a file
     * URI by taking its path; any other scheme returns an empty string.
     */
    public static String getFilePathFromUri(Context context, Uri fileUri) {
        String filePath = "";
        String scheme = fileUri.getScheme();
        if ("content".equals(scheme)) {
            String[] proj = {MediaStore.Images.Media.DATA};
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(fileUri, proj, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(proj[0]);
            filePath = cursor.getString(columnIndex);
            cursor.close();
        } else if ("file".equals(scheme)) {
            File file = new File(fileUri.getPath());
            filePath = file.getAbsolutePath();
        }
        return filePath;
    }

    /**
     * Returns the package's label, and falls back to a fixed name when the package info can't be
     * read or the label is empty.
     */
    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String applicationName = null;
        if (packageManager != null && applicationInfo != null) {
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
            if (applicationName != null && applicationName.length() > 0) {
                return applicationName;
            }
        }
        applicationName = "Jay&Me";
        return applicationName;
    }

    @Override
    public void finish() {
        super.finish();
        // Overridden so every exit path, including the cancel button and the upgrade button,
        // closes the whole app when the update is forced.
        if (force) {
            ActivityStack.finishAll();
        }
    }

}
