/*
 * Adapts recorder events to the popup panel. The panel is created on the first startRecord and
 * shown at the centre of the activity's or the dialog's window. Time, volume and cancel-state
 * events are passed to it. Success, a recording that ran too long and errors all dismiss it, and
 * the last two also show the exception's message in a toast.
 */
package com.nd.android.common.widget.recorder.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.util.concurrent.TimeoutException;

/**
 * Shows the recording panel over the host window and tells the user how a recording ended.
 * Hosts override what they need and call super to keep the panel in step.
 */
public class DefaultAudioRecordCallback implements IAudioRecordCallback {

    /**
     * Exactly one of mActivity and mDialog is non-null; the constructor used decides which, and
     * getAnchor relies on that.
     */
    private final Context mContext;
    private final Activity mActivity;
    private final Dialog mDialog;
    private AudioRecordPopWindow mPopupWindow;

    public DefaultAudioRecordCallback(Activity pActivity) {
        mContext = pActivity;
        mActivity = pActivity;
        mDialog = null;
    }

    public DefaultAudioRecordCallback(Dialog pDialog) {
        mContext = pDialog.getContext();
        mActivity = null;
        mDialog = pDialog;
    }

    public AudioRecordPopWindow getPopupWindow() {
        return mPopupWindow;
    }

    private View getAnchor() {
        if (mActivity != null) {
            return mActivity.getWindow().getDecorView();
        }
        return mDialog.getWindow().getDecorView();
    }

    /**
     * Dismisses only a popup that exists and is showing, so an end event arriving with no popup
     * does nothing.
     */
    private void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.patchDismiss();
        }
    }

    private void toast(String pMessage) {
        // A null or empty message shows no toast, so an exception without a message ends the
        // recording silently.
        if (!TextUtils.isEmpty(pMessage)) {
            Toast.makeText(mContext, pMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void startRecord() {
        // Created once and then reused for later recordings.
        if (mPopupWindow == null) {
            mPopupWindow = new AudioRecordPopWindow(mContext);
        }
        // Resets to the normal state first, so a cancel hint left over from the last recording
        // does not carry into the next one.
        mPopupWindow.showNormal();
        // A panel that is still showing is not shown a second time.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(getAnchor(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void updateTime(long elapsedTime, long totalTime) {
        if (mPopupWindow != null) {
            // Remaining = total − elapsed; for example, with a total of 60 and 12 elapsed the
            // panel shows 48.
            mPopupWindow.setRemaining(totalTime - elapsedTime);
        }
    }

    @Override
    public void updateVolumeView(double volume) {
        if (mPopupWindow != null) {
            mPopupWindow.setVolume(volume);
        }
    }

    @Override
    public void tryToCancelRecord() {
        if (mPopupWindow != null) {
            mPopupWindow.showCancel();
        }
    }

    @Override
    public void normalRecord() {
        if (mPopupWindow != null) {
            mPopupWindow.showNormal();
        }
    }

    @Override
    public void recordSuccess(String pRecordPath) {
        dismiss();
    }

    @Override
    public void recordTooLong(String pRecordPath, TimeoutException pException) {
        dismiss();
        toast(pException.getMessage());
    }

    @Override
    public void recordError(Throwable t) {
        dismiss();
        toast(t.getMessage());
    }
}
