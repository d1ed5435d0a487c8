/*
 * Shows a dialog-style update prompt with the app name, the new version name, a warning when on a
 * non-Wi-Fi network, and then download progress or failure. It reads AppUpdateInfo from the
 * launching intent and registers a connectivity receiver to refresh the warning. Pressing "update"
 * hands the download to DownloadService. A static weak reference lets DownloadReceiver find the
 * live dialog to mark a failure or close it after install. For a forced update, closing the dialog
 * in any way stops the download and finishes every activity in ActivityStack.
 */
package com.nd.sdp.star.version;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.ActivityStack;
import com.nd.smartcan.core.restful.LogHandler;

import java.lang.ref.WeakReference;

public class DownloadActivity extends Activity implements View.OnClickListener {

    public static final String TAG = DownloadActivity.class.getSimpleName();

    /**
     * States applied by setStatus; forced and unforced prompts differ only in the cancel button
     * label.
     */
    public enum UPDATE_STATUS {
        FORCE_UPDATE,
        UNFORCE_UPDATE,
        DOWNLOADING,
        DOWNLOAD_FAILED
    }

    /**
     * Held weakly so a closed dialog can be collected; getInstance also returns null for one that
     * is finishing.
     */
    private static WeakReference<DownloadActivity> mInstance;

    public static DownloadActivity getInstance() {
        DownloadActivity activity = null;
        if (mInstance != null) {
            activity = mInstance.get();
            if (activity != null && activity.isFinishing()) {
                activity = null;
            }
        }

        return activity;
    }


    private TextView txt_title, txt_content, txt_3g_network_tip, txt_download_failed_tip, txt_progress;
    private LinearLayout progress_layout, btn_layout;
    private ProgressBar update_progress;
    private Button btn_cancel, btn_update;

    private AppUpdateInfo mAppUpdateInfo;

    private NetworkChangeReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setFinishOnTouchOutside(false);
        this.setContentView(R.layout.maincomponent_download_dialog);
        initViewAndData();
        // Published before the data check; if the data is bad, finish() marks the activity
        // finishing, so getInstance then returns null.
        mInstance = new WeakReference<>(this);
        // On bad data this returns before the receiver is registered, so mReceiver stays null and
        // finish() skips unregistering.
        if (mAppUpdateInfo == null || mAppUpdateInfo.getInfo() == null) {
            LogHandler.d(TAG, "version info error");
            finish();
            return;
        }

        txt_title.setText(VersionUtil.getApplicationName(this));
        txt_content.setText(getString(R.string.app_update_force_version, mAppUpdateInfo.getInfo().version_name));
        mReceiver = new NetworkChangeReceiver(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(mReceiver, filter);
        // Sets the warning once now; later connectivity broadcasts refresh it through
        // NetworkChangeReceiver.
        update3GTip();
        if (mAppUpdateInfo.getInfo().isForceUpdate()) {
            setStatus(UPDATE_STATUS.FORCE_UPDATE);
        } else {
            setStatus(UPDATE_STATUS.UNFORCE_UPDATE);
        }

        btn_cancel.setOnClickListener(this);
        btn_update.setOnClickListener(this);
	}

    private void initViewAndData() {
        txt_title = (TextView) this.findViewById(R.id.txt_title);
        txt_content = (TextView) this.findViewById(R.id.txt_content);
        txt_3g_network_tip = (TextView) this.findViewById(R.id.txt_3g_network_tip);
        txt_download_failed_tip = (TextView) this.findViewById(R.id.txt_download_failed_tip);
        progress_layout = (LinearLayout) this.findViewById(R.id.progress_layout);
        txt_progress = (TextView) this.findViewById(R.id.txt_progress);
        update_progress = (ProgressBar) this.findViewById(R.id.update_progress);
        btn_layout = (LinearLayout) this.findViewById(R.id.btn_layout);
        btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
        btn_update = (Button) this.findViewById(R.id.btn_update);
        mAppUpdateInfo = getIntent().getParcelableExtra(DownloadConstant.EXTRA_UPDATE_INFO);
    }

    /**
     * The warning shows only when a network is connected and it is not Wi-Fi; with no network it
     * is hidden as well.
     */
    private void update3GTip() {
        if (VersionUtil.isNetworkConnected(this) && !VersionUtil.isWifiConnected(this)) {
            txt_3g_network_tip.setVisibility(View.VISIBLE);
        } else {
            txt_3g_network_tip.setVisibility(View.GONE);
        }
    }

    /**
     * The percentage is computed in long before the int cast, so large byte counts do not
     * overflow; for example, max 2048 and progress 512 give 512*100/2048 = 25.
     */
    protected void setDownloadProgress(long max, long progess) {
        txt_progress.setText(FileUtil.formatSize(progess) + "/" + FileUtil.formatSize(max));
        update_progress.setProgress((int) (progess * 100 / max));
    }

    protected void setStatus(UPDATE_STATUS status) {
        switch (status) {
            case UNFORCE_UPDATE:
                txt_download_failed_tip.setVisibility(View.GONE);
                progress_layout.setVisibility(View.GONE);
                btn_layout.setVisibility(View.VISIBLE);
                btn_cancel.setText(getString(R.string.maincomponent_cancel));
                btn_update.setText(getString(R.string.maincomponent_update_now));
                break;
            case FORCE_UPDATE:
                txt_download_failed_tip.setVisibility(View.GONE);
                progress_layout.setVisibility(View.GONE);
                btn_layout.setVisibility(View.VISIBLE);
                btn_cancel.setText(getString(R.string.maincomponent_exist_app));
                btn_update.setText(getString(R.string.maincomponent_update_now));
                break;
            case DOWNLOADING:
                txt_download_failed_tip.setVisibility(View.GONE);
                progress_layout.setVisibility(View.VISIBLE);
                btn_layout.setVisibility(View.GONE);
                break;
            case DOWNLOAD_FAILED:
                txt_download_failed_tip.setVisibility(View.VISIBLE);
                progress_layout.setVisibility(View.GONE);
                btn_layout.setVisibility(View.VISIBLE);
                btn_cancel.setText(getString(R.string.maincomponent_exist_app));
                btn_update.setText(getString(R.string.maincomponent_retry));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Passes this version code to VersionUtil.setUnForceIgnore. For a forced update
                // this button reads "exit", and finish() then shuts down the whole app.
                VersionUtil.setUnForceIgnore(this, mAppUpdateInfo.getInfo().version_code);
                this.finish();
                break;
            case R.id.btn_update:
                // A forced update keeps the dialog open to show progress, while an unforced one
                // closes and leaves the download to the service.
                DownloadService.startService(this, mAppUpdateInfo, DownloadConstant.ACTION_START_UPDATE);
                if (mAppUpdateInfo.getInfo().isForceUpdate()) {
                    setStatus(UPDATE_STATUS.DOWNLOADING);
                } else {
                    this.finish();
                }
                break;
        }

    }

    @Override
    public void finish() {
        // For a forced update, every close path (cancel, install, bad state) stops the download
        // and finishes all activities.
        if (mAppUpdateInfo != null && mAppUpdateInfo.getInfo() != null
                && mAppUpdateInfo.getInfo().isForceUpdate()) {
            DownloadService.startService(this, mAppUpdateInfo, DownloadConstant.ACTION_STOP_DOWNLOAD);
            ActivityStack.finishAll();
        }
        // The field is cleared after unregistering so a second finish() call does not unregister
        // again, which would throw IllegalArgumentException.
        if (mReceiver != null) {
            this.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.finish();
    }

    /**
     * Static and holding only a weak reference, so the registered receiver does not keep the
     * activity alive.
     */
    private static class NetworkChangeReceiver extends BroadcastReceiver {

        private WeakReference<DownloadActivity> activityRef;

        public NetworkChangeReceiver(DownloadActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final DownloadActivity activity = activityRef == null ? null : activityRef.get();
            if (activity != null) {
                // Refreshes the warning on the UI thread because it changes view visibility.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.update3GTip();
                    }
                });
            }
        }
    }
}
