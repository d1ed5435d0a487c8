/*
 * Detail screen for a one-to-one chat, built from the conversation id, friend id and name in the
 * launching intent. A ConcernPresenter loads and changes the special-concern state and reports
 * back through the IView callbacks; these set the concern switch without calling the presenter
 * again. A NoDisturbView handles no-disturb for the conversation. Clicks open the avatar action,
 * the chat's file list or member selection for a new group, or delete the stored messages.
 * onDestroy releases the presenter, the observer and any progress dialog.
 */
package com.nd.module_im.im.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_P2P;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.NoDisturbView;
import com.nd.module_im.group.activity.CreateGroupActivity;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.module_im.im.presenter.IConcernPresenter;
import com.nd.module_im.im.presenter.impl.ConcernPresenter;

import java.util.ArrayList;

import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * Details of a person chat: the friend, special concern, no-disturb, the chat's files, a group
 * chat with this friend, and clearing the history.
 */
public class FriendDetailActivity extends BaseIMCompatActivity implements IConcernPresenter.IView, View.OnClickListener {

    /**
     * Intent extra keys read in onCreate; callers put the conversation id, the friend id and the
     * display name under them.
     */
    public static final String KEY_CONVERSATION_ID = "CONVERSATION_ID";
    public static final String KEY_FRIEND_ID = "FRIEND_ID";
    public static final String KEY_CONVERSATION_NAME = "CONVERSATION_NAME";

    private String mConversationId;
    private String mFriendId;
    private IConcernPresenter mConcernPresenter;
    private SwitchCompat mSwConcern;
    private NoDisturbView mNoDisturbView;
    private ProgressDialog mProgressDialog;
    /**
     * True only while setConcernChecked changes the switch from code, so the switch listener can
     * tell that change from a user tap.
     */
    private boolean mIgnoreConcernChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_friend_detail);
        mConversationId = getIntent().getStringExtra(KEY_CONVERSATION_ID);
        mFriendId = getIntent().getStringExtra(KEY_FRIEND_ID);
        String name = getIntent().getStringExtra(KEY_CONVERSATION_NAME);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.chat_detail);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView ivAvatar = (ImageView) findViewById(R.id.iv_friend_avatar);
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, mFriendId, ivAvatar, true);
        ivAvatar.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_friend_name)).setText(name);

        mNoDisturbView = (NoDisturbView) findViewById(R.id.ndv_friend_no_disturb);
        mNoDisturbView.setConversationId(mConversationId);

        mSwConcern = (SwitchCompat) findViewById(R.id.sw_friend_concern);
        mSwConcern.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without this guard, every presenter callback that sets the switch would call
                // addConcern or removeConcern again.
                if (mIgnoreConcernChange) {
                    return;
                }
                if (isChecked) {
                    mConcernPresenter.addConcern();
                } else {
                    mConcernPresenter.removeConcern();
                }
            }
        });
        findViewById(R.id.rl_friend_chat_files).setOnClickListener(this);
        findViewById(R.id.rl_friend_group_chat).setOnClickListener(this);
        findViewById(R.id.rl_friend_clear_history).setOnClickListener(this);

        // init binds the presenter to the friend id before initConcern loads the current state,
        // which comes back in onInitComplete.
        mConcernPresenter = new ConcernPresenter(this, this);
        mConcernPresenter.init(mFriendId);
        mConcernPresenter.initConcern();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_friend_avatar) {
            AvatarManger.instance.clickAvatar(MessageEntity.PERSON, mFriendId, this);
        } else if (id == R.id.rl_friend_chat_files) {
            ChatFileListActivity_P2P.startPersonChatFileListActivity(this, StringUtils.getLong(mFriendId), mConversationId);
        } else if (id == R.id.rl_friend_group_chat) {
            // The member picker starts with the current user and the friend as fixed entries and
            // is given a create-group action.
            ArrayList<String> fixed = new ArrayList<>();
            fixed.add(IMGlobalVariable.getCurrentUri());
            fixed.add(mFriendId);
            SelectMemberActivity.start(this, fixed, new CreateGroupActivity.CreateGroupAction());
        } else if (id == R.id.rl_friend_clear_history) {
            IConversation conversation = _IMManager.instance.getConversation(mConversationId);
            // The success toast shows only when the conversation exists and deleteAllMessages
            // returns true; a missing conversation also shows the failure toast.
            if (conversation != null && conversation.deleteAllMessages(IConversation.DELETE_TYPE.KEEP_DRAFT)) {
                ToastUtils.display(this, R.string.chat_deleted);
            } else {
                ToastUtils.display(this, R.string.chat_delete_fail);
            }
        }
    }

    /**
     * The flag is cleared right after setChecked, which calls the listener synchronously, so only
     * this one change is ignored.
     */
    private void setConcernChecked(boolean checked) {
        mIgnoreConcernChange = true;
        mSwConcern.setChecked(checked);
        mIgnoreConcernChange = false;
    }

    @Override
    public void onInitComplete(Concern concern) {
        // A null concern means the friend is not a special concern, so the switch is shown off.
        setConcernChecked(concern != null);
    }

    @Override
    public void onAddConcernResult(boolean success) {
        // On failure the switch goes back to off, undoing the user's tap.
        setConcernChecked(success);
    }

    @Override
    public void onRemoveConcernResult(boolean success) {
        // A successful removal leaves it off; a failure puts it back on.
        setConcernChecked(!success);
    }

    @Override
    public void onAddConcern() {
        setConcernChecked(true);
    }

    @Override
    public void onRemoveConcern() {
        setConcernChecked(false);
    }

    @Override
    public void onSetShake(boolean set) {
    }

    @Override
    public void showProgress() {
        // Modal and not cancelable; the handle is kept so dismissProgress and onDestroy can close
        // it.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.chat_please_wait), true, false);
    }

    @Override
    public void dismissProgress() {
        // Does nothing when no dialog was shown or it is already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void toast(int resId) {
        ToastUtils.display(this, resId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops presenter and no-disturb callbacks into this finishing activity, and closes a
        // dialog still showing so its window is not leaked.
        mConcernPresenter.quit();
        mNoDisturbView.removeObserver();
        dismissProgress();
        super.onDestroy();
    }
}
