/*
 * Launched by other modules with a friend id. It reuses the group list in forced select mode, and
 * picking a group sends a friend request for that id into that group, instead of returning a
 * result. It relies on the base onCreate calling initComponentValue before initEvent, so the
 * forced select mode still gets row selection. Add results come back through
 * IAddFriendPresenter.View.
 */
package com.nd.module_im.friend.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.friend.presenter.IAddFriendPresenter;
import com.nd.module_im.friend.presenter.impl.AddFriendPresenter;
import com.nd.module_im.im.util.ExceptionUtils;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.friend.model.FriendRequest;

/**
 * 这个activity是给其它模块调用的
 * 好友分组管理Activity,选择分组后即将好友添加到该分组
 */

public class FriendGroupManagerActivity_OtherModule extends FriendGroupManagerActivity implements IAddFriendPresenter.View {
    /**
     * Intent extra key holding the uri of the user to add as a friend.
     */
    public static final String FRIEND_ID = "friend_id";

    private ProgressDialog mDialog;

    /**
     * A separate add-friend presenter that shadows the base field; it is created on the first
     * selection.
     */
    private IAddFriendPresenter mPresenter;
    private String mFriendId;

    @Override
    protected void initComponentValue() {
        // Runs inside the base onCreate. Setting mSelectMode here overrides the value read from
        // the intent.
        mFriendId = getIntent().getStringExtra(FRIEND_ID);
        if(TextUtils.isEmpty(mFriendId)) {
            // With no friend id the activity finishes, but the base onCreate still runs initEvent
            // and initData afterwards.
            finish();
        } else {
            mSelectMode = true;
            super.initComponentValue();
        }
    }

    /*
    * 选定分组后即发送添加到该分组的好友请求
    */
    @Override
    protected void onSelectedFriendGroup(FriendGroup friendGroup) {
        // 判断自己和添加自己 不允许
        if (null != mFriendId && mFriendId.equals(IMGlobalVariable.getCurrentUri())) {
            // Refuses when the friend id equals the current user's uri, so no request is sent.
            ToastUtils.display(this, R.string.chat_friend_canot_add_self);
        } else {
            // 进行加好友请求
            if (null == mPresenter) {
                mPresenter = new AddFriendPresenter(this);
            }
            // Shadows the base mDialog, so the base lifecycle methods never cancel this progress
            // dialog; only the add callbacks and onDestroy dismiss it.
            mDialog = ProgressDialog.show(this,
                    "",
                    getString(R.string.chat_adding_friend),
                    true);
            mDialog.setCancelable(true);
            // The request holds the chosen group's id, the friend's uri and an empty note.
            FriendRequest friendRequest = new FriendRequest();
            friendRequest.friendGroupId = friendGroup.friendGroupId;
            friendRequest.uri = mFriendId;
            friendRequest.note = "";
            mPresenter.addFriend(friendRequest);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, because the base class only cancels its own dialog
        // field.
        if (null != mDialog) {
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void addFriendSuuccess() {
        // On success the dialog closes and a "wait for confirmation" toast shows; the activity
        // stays open.
        if (null != mDialog) {
            mDialog.dismiss();
        }
        if(!isFinishing()) {
            ToastUtils.display(this, R.string.chat_add_friend_sucs_wait_for_confirm);
        }
    }

    @Override
    public void addFriendFail(Throwable e) {
        if (null != mDialog) {
            mDialog.dismiss();
        }
        if(!isFinishing() && e != null) {
            // Falls back to a fixed failure text when the exception has no display message; a null
            // exception shows nothing.
            String msg = ExceptionUtils.getDisplayMessage(this, e);
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.chat_add_friend_faild);
            }
            ToastUtils.display(this, msg);
        }
    }

}
