/*
 * Activity base for compressing and cropping a photo. Results from started activities go to
 * CropHelper.handleResult together with a processing callback. That callback shows a progress
 * dialog and runs a background task that scales the image at the crop parameters' URI. When
 * scaling succeeds, the task builds a crop intent from the same parameters and starts it for
 * result with the request code it was given. When scaling fails, it shows a toast. The CropHandler
 * methods are empty here, and the crop parameters are created on first use and dropped in
 * onDestroy.
 */
package com.nd.sdp.star.util.cropPhoto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.userInterface.IProcessBitmapCallBack;

/**
 * 封装图片压缩、裁剪以及进度框的显示和关闭
 */
public class BasePhotoCropActivity extends BaseActivity implements CropHandler {

    /**
     * Replaced by every showProgressDlg call; dismissProgressDlg only closes the latest one.
     */
    protected ProgressDialog mPd;
    /**
     * Created by getCropParams when null, so a call after onDestroy gets a fresh instance.
     */
    protected CropParams mCropParams;
    private ScaleBitmapTask mTask;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request and result code is forwarded, so the decision about which results belong
        // to the crop flow rests with CropHelper.
        CropHelper.handleResult(this, requestCode, resultCode, data,mProcessCallBack);
    }

    @Override
    public void onPhotoCropped(Uri uri) {

    }

    @Override
    public void onCropCancel() {

    }

    @Override
    public void onCropFailed(String message) {

    }

    @Override
    public CropParams getCropParams() {
        if (mCropParams == null) {
            mCropParams = new CropParams(this);
        }
        return mCropParams;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        mCropParams = null;
        super.onDestroy();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    /**
     * Each call replaces mTask and mPd with new instances. The request code it receives is reused
     * when the crop activity is started.
     */
    IProcessBitmapCallBack mProcessCallBack = new IProcessBitmapCallBack() {

        @Override
        public void processBitmap(CropHandler handler, int iStartActivityReqCode) {
            showProgressDlg(handler.getContext().getString(R.string.jay_please_wait));
            mTask = new ScaleBitmapTask(handler, iStartActivityReqCode);
            mTask.execute();
        }
    };

    private class ScaleBitmapTask extends AsyncTask<Void, Void, Integer> {
        private CropHandler handler;
        private int startRequestCode;

        public ScaleBitmapTask(CropHandler handler, int iStartActivityReqCode) {
            this.handler = handler;
            this.startRequestCode = iStartActivityReqCode;
        }

        /**
         * Any exception from scaling becomes -1, so the failure is reported on the main thread in
         * onPostExecute instead of escaping the worker thread.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            try {
                StarAppUtils.scaleBitmapCloseToScreen(handler.getContext(), handler.getCropParams
                        ().uri);
                return 0;
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            dismissProgressDlg();
            // 0 is success. Any other value shows the load-failure toast, and no crop activity
            // starts.
            if (result != 0) {
                Toast.makeText(BasePhotoCropActivity.this, getString(R.string.unable_to_load_image), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = CropHelper.buildCropFromUriIntent(handler.getCropParams());
                Activity context = handler.getContext();
                // The progress dialog is already closed at this point. A null context is routed to
                // onCropFailed instead of starting the crop activity.
                if (context != null) {
                    context.startActivityForResult(intent, startRequestCode);
                } else {
                    handler.onCropFailed("CropHandler's context MUST NOT be null!");
                }
            }
        }

        /**
         * Runs instead of onPostExecute only if the task is cancelled, so the dialog is still
         * closed in that case.
         */
        @Override
        protected void onCancelled() {
            dismissProgressDlg();
        }

    }

    protected void showProgressDlg(String strTip) {
        mPd = ProgressDialog.show(this, "", strTip, true);
        // Back can close the dialog, but that does not cancel the task, so onPostExecute still
        // runs afterwards.
        mPd.setCancelable(true);
    }

    protected void dismissProgressDlg() {
        if(mPd != null) {
            mPd.dismiss();
        }

    }
}
