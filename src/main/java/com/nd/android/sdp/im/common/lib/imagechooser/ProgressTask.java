/*
 * Runs background work as an AsyncTask and shows a progress indicator while it runs. The indicator
 * is either the built-in ProgressDialog or the IProgressDialogIteration hooks, if
 * progressDialogIteration is set before execution. A result of 0 calls the subclass's doSuccess.
 * Any other result goes to doFail, which shows mErrorMsg if the background work filled it, and
 * otherwise treats the result as a string resource id. The back key cancels the task only while
 * cancelling is allowed.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.Toast;

abstract class ProgressTask extends AsyncTask<Void, Integer, Integer> {
    protected Context                           mContext;
    protected ProgressDialog                    mPd;
    protected StringBuilder                     mErrorMsg;
    protected IProgressDialogIteration          progressDialogIteration;
    /**
     * Read by the back-key handler; setIsCanCancel(false) makes back do nothing while the dialog
     * is up.
     */
    private boolean mIsCanCancel = true; // 是否可以取消任务

    public ProgressTask(Context context, int resId) {
        mContext     = context;
        mPd          = new ProgressDialog(mContext);
        // With cancelable off, the system does not close the dialog on back. The key listener
        // below decides instead, and it consumes back even when cancelling is not allowed.
        mPd.setCancelable(false);
        mPd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (mIsCanCancel) {
                        cancelTask();
                    }
                    return true;
                // Search is always consumed, so it cannot act while the dialog is shown.
                case KeyEvent.KEYCODE_SEARCH:
                    return true;
                }

                return false;
            }
        });

        // resId must name a string resource, otherwise getString throws here in the constructor.
        mPd.setMessage(mContext.getResources().getString(resId));
        mErrorMsg    = new StringBuilder();
    }

    public void setIsCanCancel(boolean isCanCancel) {
        mIsCanCancel = isCanCancel;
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

            // A cancelled task skips both callbacks; the dialog was already dismissed in
            // cancelTask.
            if (!isCancelled()) {
                dismiss();
                if (result == 0) {
                    doSuccess();
                }
                else {
                    doFail(result);
                }
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no collected message, the non-zero result is itself looked up as a string id, so
     * background code that returns a failure code should return a valid string resource id or fill
     * mErrorMsg.
     */
    protected void doFail(int result) {
        if (mErrorMsg.length() <= 0) {
            showToast(mContext, result);
        }
        else {
            showToast(mContext, mErrorMsg.toString());
        }
    }

    protected abstract void doSuccess();

    private void cancelTask() {
        // Passing true allows the background thread to be interrupted.
        cancel(true);
        dismiss();
    }

    /**
     * In hook mode mPd is never touched; onDismiss is left to the hooks.
     */
    private void dismiss(){
        if(progressDialogIteration != null){
            progressDialogIteration.onDismiss();
        }else{
            if (mPd != null && mPd.isShowing()) {
                mPd.dismiss(); 
            }
        }
    }

    public void showToast(Context context, int strId) {
        // Catches the lookup failure when strId is not a valid resource, so a bad failure code
        // only logs a stack trace.
        try {
            Toast.makeText(context, context.getResources().getString(strId),
                    Toast.LENGTH_SHORT).show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }
    
    public interface IProgressDialogIteration{
        public void onShow();
        public void onDismiss();
    }
}
