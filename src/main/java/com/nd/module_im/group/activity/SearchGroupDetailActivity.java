/*
 * Shows a group found through search, with its avatar, name, member count, intro and one action
 * button, acting as the view half of ISearchGroupDetailPresenter. onCreate reads a required group
 * id plus an optional detail map and membership flag from the extras; with a map the presenter
 * renders it straight away, otherwise it loads the detail by id. The setters and on... methods
 * below implement the view interface the presenter uses to fill the screen. setRequestJoinPolicy
 * turns the button into open chat, join now, apply with a reason, or a disabled label, from
 * membership and the group's join policy. Join outcomes come back as toasts, and an accepted
 * direct join opens the chat and closes this screen.
 */
package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.ISearchGroupDetailPresenter;
import com.nd.module_im.group.presenter.impl.SearchGroupDetailPresenterImpl;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.smartcan.content.CsManager;

import java.util.Map;

import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class SearchGroupDetailActivity extends BaseIMCompatActivity
        implements ISearchGroupDetailPresenter.ISearchGroupDetailView {

    private static final String TAG = SearchGroupDetailActivity.class.getSimpleName();
    /**
     * Extras read in onCreate: KEY_GID is a long group id and is required, KEY_DETAIL an optional
     * serializable map, KEY_IS_MY_GROUP an optional membership flag.
     */
    public static final String KEY_GID = "KEY_GID";
    public static final String KEY_DETAIL = "KEY_DETAIL";
    public static final String KEY_IS_MY_GROUP = "KEY_IS_MY_GROUP";
    /**
     * Caps the reason typed into the apply dialog at 255 characters.
     */
    private static final int JOIN_REASON_MAX_LENGTH = 255;
    private TextView mTvName;
    private RoundedImageView mRivAvater;
    private TextView mTvMemberCount;
    private TextView mTvIntro;
    private AppCompatButton mBtnJoin;
    private ISearchGroupDetailPresenter mPresenter;
    private Toolbar mToolbar;
    /**
     * Only used when a detail map is passed; it is paired with that map for the presenter.
     */
    private boolean mIsMyGroup = false;
    //群组详细信息从上一个Activity传递过来，有上一个Activity负责传递。
    private Map<String, Object> mDetailMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts at 0 so that a missing bundle or missing KEY_GID both lead to the early finish
        // below.
        long gid = 0;
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey(KEY_GID)) {
                gid = bundle.getLong(KEY_GID);
            }
            if(bundle.containsKey(KEY_DETAIL)){
                // Unchecked cast: the sender must put a Map<String, Object> under KEY_DETAIL.
                mDetailMap = (Map<String, Object>) bundle.getSerializable(KEY_DETAIL);
            }

            if(bundle.containsKey(KEY_IS_MY_GROUP)){
                mIsMyGroup = bundle.getBoolean(KEY_IS_MY_GROUP);
            }
        }
        // Returns before any layout or presenter is created, which is why onDestroy checks
        // mPresenter for null.
        if (gid == 0) {
            finish();
            return;
        }
        // The layout must be set before initComponent looks up its views.
        setContentView(R.layout.chat_activity_search_group_detail);

        initComponent();
        initComponentValue();
        initEvent();

        // Created after the views are bound, because the presenter fills them through this
        // activity.
        mPresenter = new SearchGroupDetailPresenterImpl(this);
        if(null != mDetailMap){
            // The pair carries the membership flag first and the detail map second.
            mPresenter.setDetailToView(new Pair<Boolean, Map<String, Object>>(mIsMyGroup, mDetailMap)); //群组详细信息在外部
        }else{
            mPresenter.getGroupDetail(gid);
        }
    }

    protected void initComponent() {
        // toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // 其他
        mRivAvater = (RoundedImageView) findViewById(R.id.riv_search_group_avatar);
        mTvName = (TextView) findViewById(R.id.tv_search_group_name);
        mTvMemberCount = (TextView) findViewById(R.id.tv_search_group_member_count);
        mTvIntro = (TextView) findViewById(R.id.tv_chat_search_group_intro);
        mBtnJoin = (AppCompatButton) findViewById(R.id.btn_search_group_detail_join);
    }

    protected void initComponentValue() {
        mToolbar.setTitle(R.string.chat_group_detail_info);
    }

    /**
     * No listeners are attached here; the join button gets one in setRequestJoinPolicy once the
     * policy is known.
     */
    protected void initEvent() {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // Other items return false so default handling can continue.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Released and cleared once; the null check covers the early-finish path in onCreate.
            mPresenter.release();
            mPresenter = null;
        }
    }

    @Override
    public void onGetGroupDetailError(Throwable e) {
        //错误的处理
        String exceptionMessage = ExceptionUtils.getDisplayMessage(this, e);
        ToastUtils.display(this, exceptionMessage);
        finish();

    }

    @Override
    public void pending() {

    }

    @Override
    public void clearPending() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setGroupName(String name) {
        mTvName.setText(name);
    }

    @Override
    public void setRequestJoinPolicy(final int gid, boolean isJoin, int requestJoinPolicy) {

        GroupJoinRequestPolicy policy = GroupJoinRequestPolicy.forValue(requestJoinPolicy);
        if (isJoin) {
            mBtnJoin.setText(R.string.chat_search_group_detail_activity_start_chat);
            mBtnJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoChatActivity(gid);
                    // Finishing after opening the chat keeps this detail page off the back stack.
                    finish();
                }
            });
            updateJoinBtnEnabled(true);
            mBtnJoin.setTextColor(getResources().getColor(R.color.chat_search_group_detail_join_allow));
        } else {
            if (policy == GroupJoinRequestPolicy.AUTOMATIC_GRANT) {
                mBtnJoin.setText(R.string.chat_search_group_detail_activity_join_chat);
                mBtnJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        joinGroupDirect(gid);
                    }
                });
                updateJoinBtnEnabled(true);
                mBtnJoin.setTextColor(getResources().getColor(R.color.chat_search_group_detail_join_allow));
            } else if (policy == GroupJoinRequestPolicy.AUTOMATIC_REJECT) {
                mBtnJoin.setText(R.string.chat_search_group_detail_activity_not_allow_join);
                // No listener is set in this branch; the disabled button takes no clicks.
                updateJoinBtnEnabled(false);
                mBtnJoin.setTextColor(getResources().getColor(R.color.chat_search_group_detail_join_disallow));
            } else if (policy == GroupJoinRequestPolicy.MANUAL_GRANT) {
                mBtnJoin.setText(R.string.chat_search_group_detail_activity_apply_join);
                mBtnJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyJoinGroup(gid);
                    }
                });
                updateJoinBtnEnabled(true);
                mBtnJoin.setTextColor(getResources().getColor(R.color.chat_search_group_detail_join_allow));
            }
        }
    }
    /**
     * Enabled uses a tint list built from two colours; disabled uses a single grey-style tint, and
     * the enabled state follows.
     */
    private void updateJoinBtnEnabled(boolean enabled) {
        if(enabled){
            CommonUtils.setCompatButtonSupportBackgroundTintList(mBtnJoin,this,R.color.color14,R.color.color22);
            mBtnJoin.setEnabled(true);
        }else{
            ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.color7));
            mBtnJoin.setSupportBackgroundTintList(colorStateList);
            mBtnJoin.setEnabled(false);
        }
    }

    @Override
    public void setIntro(String intro) {
        mTvIntro.setText(intro);
    }

    @Override
    public void setMemberCount(int size) {
        // The count is formatted into a localized string resource.
        mTvMemberCount.setText(getString(R.string.chat_member_count, size));
    }

    @Override
    public void setAvatar(int gid) {
        // Loads the group avatar by its id as text at the 240 size.
        AvatarManger.instance.displayAvatar(MessageEntity.GROUP, "" + gid, mRivAvater, true, CsManager.CS_FILE_SIZE.SIZE_240, null);
    }

    @Override
    public void onApplyJoinResult(GroupJoinResult result) {
        switch (result) {
            case GroupJoinAccepted:
                //入群成功
                displayMessage(getString(R.string.chat_join_success));
                break;
            case GroupJoinPendingApprove:
                //等待管理员同意
                displayMessage(getString(R.string.chat_need_group_owner_grant));
                break;
            case GroupJoinRejected:
                //拒绝加入
                displayMessage(getString(R.string.chat_application_was_rejected));
                break;
        }
    }


    @Override
    public void onApplyJoinError(Throwable e) {
        //申请加入群失败
        String exceptionMessage = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_apply_join_group_failed);
        displayMessage(exceptionMessage);
        clearPending();
    }

    @Override
    public void onJoinDirectResult(long gid, GroupJoinResult result) {
        switch (result) {
            case GroupJoinAccepted:
                //入群成功
                displayMessage(getString(R.string.chat_join_success));
                gotoChatActivity(gid);
                finishSelf();
                break;
            case GroupJoinPendingApprove:
                //等待管理员同意
                displayMessage(getString(R.string.chat_need_group_owner_grant));
                break;
            case GroupJoinRejected:
                //拒绝加入
                displayMessage(getString(R.string.chat_application_was_rejected));
                break;
        }
    }

    @Override
    public void onJoinDirectError(Throwable e) {
        String exceptionMessage = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_apply_join_group_failed);
        displayMessage(exceptionMessage);
        clearPending();
    }

    private void displayMessage(String message) {
        // Null or empty messages are skipped so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.display(this, message);
        }
    }

    /**
     * 直接加入群组
     */
    private void joinGroupDirect(int gid) {
        // The int id from setRequestJoinPolicy widens to long for the presenter.
        mPresenter.joinGroupDirect(gid);
    }

    /**
     * 申请加入某群组
     */
    public void applyJoinGroup(final long gid) {
        // The reason may be left empty; the presenter receives the typed text only when the user
        // confirms.
        new MaterialDialog.Builder(this).title(R.string.chat_apply_reason)
                .input(getString(R.string.chat_please_type_request_reason), "", true, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
                        mPresenter.applyJoinGroup(gid, charSequence.toString());
                    }
                })
                .inputMaxLength(JOIN_REASON_MAX_LENGTH)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .show();
    }


    @Override
    public void gotoChatActivity(long gid) {
        // Opens the chat for this group id, passing empty strings and true for the other
        // arguments.
        ActivityUtil.goChatActivity(this, String.valueOf(gid), "", "", true);
    }

    @Override
    public void finishSelf() {
        // Lets the presenter path close the screen, as onJoinDirectResult does after a successful
        // join.
        finish();
    }
}
