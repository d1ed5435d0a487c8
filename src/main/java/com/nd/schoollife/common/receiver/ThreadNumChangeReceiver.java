/*
 * Broadcast receiver that forwards a post's thread-count change, read from the intent as a post id
 * and a signed delta, to the listener given at construction.
 */
package com.nd.schoollife.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ThreadNumChangeReceiver extends BroadcastReceiver {

    private ThreadNumChangeListener mListener;

    public ThreadNumChangeReceiver(ThreadNumChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener != null) {
            String postID = intent.getStringExtra("INT_POST_ID");
            // A broadcast without the delta extra reports a change of 0.
            int numChange = intent.getIntExtra("thread_num_change", 0);
            mListener.numChange(postID, numChange);
        }
    }
    
    
    public interface ThreadNumChangeListener{
        void numChange(String postID, int numChange);
    }
}
