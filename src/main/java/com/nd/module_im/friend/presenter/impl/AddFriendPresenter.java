/*
 * Sends a friend request on an AsyncTask and reports the outcome to the view on the UI thread. The
 * request runs in doInBackground, and onPostExecute picks the success or failure callback. release
 * cancels the task and drops the view, so a late result is discarded.
 */
package com.nd.module_im.friend.presenter.impl;

import android.os.AsyncTask;

import com.nd.module_im.friend.presenter.IAddFriendPresenter;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;

/**
 * 添加好友界面
 *
 */
public class AddFriendPresenter implements IAddFriendPresenter {
    /**
     * Most recent task; it is used to allow only one running request at a time.
     */
    private addFriendTask mAddFriendTask;

    private IAddFriendPresenter.View mIAddFriendView;

    public AddFriendPresenter(IAddFriendPresenter.View iAddFriendView) {
        this.mIAddFriendView = iAddFriendView;
    }

    @Override
    public void release() {
        //添加好友
        if (mAddFriendTask != null) {
            mAddFriendTask.cancel(true);
        }

        // With the view cleared, onPostExecute skips both callbacks.
        this.mIAddFriendView = null;
    }

    @Override
    public void addFriend(FriendRequest request) {
        // A call made while a task is running is silently ignored. For example, on a double tap
        // only the first request is sent.
        if (mAddFriendTask == null || mAddFriendTask.getStatus() != AsyncTask.Status.RUNNING) {
            mAddFriendTask = new addFriendTask();
            mAddFriendTask.execute(request);
        }
    }

    protected class addFriendTask extends AsyncTask<FriendRequest, Void, Exception> {
        @Override
        protected void onPostExecute(Exception result) {
            // The view is null after release, and then the result is discarded.
            if (mIAddFriendView != null) {
                if (result == null) {
                    mIAddFriendView.addFriendSuuccess();
                } else {
                    mIAddFriendView.addFriendFail(result);
                }
            }
        }

        @Override
        protected Exception doInBackground(FriendRequest... params) {
            try {
                // Only the first request in params is used.
                boolean bool = _IMManager.instance.getMyFriends().addFriend(params[0]);
                if (!bool) {
                    // A false return becomes a bare Exception, so both kinds of failure reach
                    // addFriendFail through the same path.
                    throw new Exception();
                }
                return null;
            } catch (Exception e) {
                return e;
            }
        }
    }
}
