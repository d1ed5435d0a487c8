/*
 * An AsyncTask whose work is done by the subclass's _doInBackground on a worker thread. The
 * optional listener hears onPreExecute before the work and onPostExecute with the result after it,
 * both on the main thread.
 */
package com.nd.module_im.genericTask;

import android.os.AsyncTask;

/**
 * A background task whose start and end are told to a listener on the main thread.
 */
public abstract class GenericTask extends AsyncTask<TaskParams, Object, TaskResult> {

    private TaskListener mListener;

    /**
     * Set it before execute(), or the listener misses onPreExecute.
     */
    public void setListener(TaskListener listener) {
        mListener = listener;
    }

    protected abstract TaskResult _doInBackground(TaskParams... params);

    @Override
    protected TaskResult doInBackground(TaskParams... params) {
        return _doInBackground(params);
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            mListener.onPreExecute(this);
        }
    }

    @Override
    protected void onPostExecute(TaskResult result) {
        // A cancelled task does not reach this point, since AsyncTask calls onCancelled instead,
        // so the listener is not told about it.
        if (mListener != null) {
            mListener.onPostExecute(this, result);
        }
    }
}
