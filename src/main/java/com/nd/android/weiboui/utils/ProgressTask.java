/*
 * Runs background work behind a progress dialog and routes the integer result: 0 calls the
 * subclass's doSuccess, and any other value goes to doFail. The dialog is shown in onPreExecute
 * and hidden before the result is handled. If a progressDialogIteration hook is set, its onShow
 * and onDismiss replace the built-in dialog. The back key cancels the task and dismisses the
 * dialog when cancelling is allowed.
 */
package com.nd.android.weiboui.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.Toast;

public abstract class ProgressTask extends AsyncTask<Void, Integer, Integer> {

    protected Context mContext;
    protected ProgressDialog mPd;
    /**
     * Subclasses may append text during the task. When it is non-empty, it replaces the result
     * code as the failure message.
     */
    protected StringBuilder mErrorMsg;
    private boolean mIsCanCancel = true;

    public interface IProgressDialogIteration {
        public void onShow();
        public void onDismiss();
    }

    /**
     * Must be set before execute, so that onPreExecute and dismiss both use the hook instead of
     * mPd.
     */
    protected IProgressDialogIteration progressDialogIteration;
    public ProgressTask(Context context, int resID) {
        mContext = context;
        mPd = new ProgressDialog(mContext);
        // Default cancellation is turned off, so the back key is handled only by the key listener
        // below.
        mPd.setCancelable(false);
        mPd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = true;
                // Returning true consumes search and back. Back cancels only when mIsCanCancel is
                // true but is consumed either way, so the dialog otherwise stays up. Other keys
                // return false and get default handling.
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_SEARCH:
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        if(mIsCanCancel)
                            cancelTask();
                        break;
                    default:
                        result = false;
                }
                return result;
            }
        });
        mPd.setMessage(mContext.getResources().getString(resID));
        mErrorMsg = new StringBuilder();
    }

    public void setIsCanCancel(boolean isCanCancel) {
        this.mIsCanCancel = isCanCancel;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(progressDialogIteration != null){
            progressDialogIteration.onShow();
        }else{
            mPd.show();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Integer result) {
        try {
            super.onPostExecute(result);
            // A task cancelled through the back key has already dismissed its dialog in
            // cancelTask, so nothing more is done.
            if (isCancelled()) {
                return;
            }
            dismiss();
            if (result == 0) {
                doSuccess();
            }else{
                doFail(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void doFail(int result){
        // With no message collected, the result code itself is used as a string resource id, so a
        // task returning a string id shows that string.
        if(mErrorMsg.length() <= 0){
            showToast(mContext, result);
        }else{
            showToast(mContext, mErrorMsg.toString());
        }
    }

    /**
     * 取消任务
     */
    private void cancelTask() {
        // cancel(true) may interrupt the thread running the background work.
        cancel(true);
        dismiss();
    }

    /**
     * 释放progress资源
     */
    private void dismiss(){
        if(progressDialogIteration != null){
            progressDialogIteration.onDismiss();
        }else {
            if (mPd != null) {
                if (mPd.isShowing()) {
                    mPd.dismiss();
                }
            }
        }
    }

    protected abstract void doSuccess();

    public void showToast(Context context, int strId){
        try {
            Toast.makeText(context, context.getResources().getString(strId),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(Context context, String str){
        Toast.makeText(context, str,
                Toast.LENGTH_SHORT).show();
    }
}
