package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.commonResource.activity.BaseHeaderActivity;
import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.dialog.CustomLoadingDialog;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.presenter.GroupAssistanceDetailPresenter;
import com.nd.module_im.group.presenter.impl.GroupAssistanceDetailPresenterImpl;

import nd.sdp.android.im.contact.group.local_model.RelatedGroup;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.IRelatedGroupObserver;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * Detail screen for one related-group entry, either a join request or an invitation. The user can
 * approve or deny it while it is pending, and the screen follows later changes to that entry.
 */
public class GroupAssistanceDetailActivity extends BaseHeaderActivity implements View.OnClickListener,
        NameCache.INameChangerListener,
        GroupAssistanceDetailPresenter.View, IRelatedGroupObserver {

    public static final String KEY_RELATED_GROUP = "key_related_group";
    private RelatedGroup mRelatedGroup;
    private GroupAssistanceDetailPresenter mPresenter;

    private LinearLayout mLlUser;
    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvAction;
    private TextView mTvNote;
    private Button mBtnDeny;
    private Button mBtnApprove;
    private CustomLoadingDialog mLoadingDialog;

    public static void start(Context context, RelatedGroup pRelatedGroup) {
        // Both arguments are required; the entry is passed as a Parcelable extra and is required
        // again in onCreate.
        if (context == null || pRelatedGroup == null) {
            throw new IllegalArgumentException();
        }

        Intent starter = new Intent(context, GroupAssistanceDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_RELATED_GROUP, pRelatedGroup);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_group_assistance_detail);

        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            mRelatedGroup = this.getIntent().getExtras().
                    getParcelable(KEY_RELATED_GROUP);
        }

        // This screen cannot work without an entry, so a missing extra fails fast instead of
        // causing null dereferences later.
        if (mRelatedGroup == null) {
            throw new IllegalArgumentException();
        }

        this.initComponent();
        this.initComponentValue();
        this.initEvent();

        mPresenter = new GroupAssistanceDetailPresenterImpl(this, mRelatedGroup);
        // The observer registered here must be removed in onDestroy, otherwise the manager keeps a
        // reference to this activity.
        _IMManager.instance.getMyGroups().addIRelatedGroupObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work before the reference is dropped.
        if (null != mPresenter) {
            mPresenter.onActivityDestroy();
            mPresenter = null;
        }
        _IMManager.instance.getMyGroups().removeIRelatedGroupObserver(this);
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        mIvHeaderBack.setVisibility(View.VISIBLE);

        mLlUser = (LinearLayout) findViewById(R.id.ll_user);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvAction = (TextView) findViewById(R.id.tv_action);
        mTvNote = (TextView) findViewById(R.id.tv_note);
        mBtnDeny = (Button) findViewById(R.id.btn_deny);
        mBtnApprove = (Button) findViewById(R.id.btn_approve);
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();
        this.setTitle(getString(R.string.chat_group_assistance_detail));
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON,
                mRelatedGroup.getOperator(), mIvAvatar, true);

        mTvName.setText(NameCache.instance.getName(this,
                mRelatedGroup.getOperator()));

        String note;
        // A null note is shown as an empty string inside the formatted text.
        if (mRelatedGroup.getNote() == null) {
            note = "";
        }
        else {
            note = mRelatedGroup.getNote();
        }
        mTvNote.setText(getString(R.string.chat_group_assistance_note, note));

        if (mRelatedGroup.getRelatedGroupFlag() == RelatedGroupFlag.JoinRequest) {
            mTvAction.setText(getString(R.string.chat_group_assistance_join_request,
                    mRelatedGroup.getGroupName()));
        }
        else if (mRelatedGroup.getRelatedGroupFlag() == RelatedGroupFlag.GroupInvited) {
            // For invitations the group name is appended to the text, while join requests pass it
            // as a format argument.
            mTvAction.setText(getString(R.string.chat_group_assistance_invite_to_join) +
                    mRelatedGroup.getGroupName());
        }

        // Approve and deny only make sense while the entry is pending; once it has been handled
        // the buttons are hidden. They are never shown again on this screen.
        if (mRelatedGroup.getRelatedGroupStatus() != RelatedGroupStatus.PENDING) {
            mBtnDeny.setVisibility(View.GONE);
            mBtnApprove.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mLlUser.setOnClickListener(this);
        mBtnApprove.setOnClickListener(this);
        mBtnDeny.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == mLlUser.getId()) {
            mPresenter.gotoUserHome();
        }
        else if (id == mBtnApprove.getId()) {
            mPresenter.onApprove(true);
        }
        else if (id == mBtnDeny.getId()) {
            mPresenter.onApprove(false);
        }
    }

    @Override
    public void onNameChanged(String id, String name) {
        // Names are matched against both the group id, as a string, and the operator id, since
        // either may appear in the displayed text.
        if (id.equals(String.valueOf(mRelatedGroup.getGroupId()))
                || id.equals(mRelatedGroup.getOperator())) {
            initComponentValue();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public RelatedGroup getRelatedGroup() {
        return mRelatedGroup;
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    public void clearPending() {
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void pending(String pHint, boolean pCancelable) {
        this.clearPending();
        mLoadingDialog = new CustomLoadingDialog(this, pHint);
        mLoadingDialog.setCancelable(pCancelable);
        mLoadingDialog.show();
    }

    @Override
    public void toast(String pMessage) {
        Toast.makeText(this, pMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void pending(@StringRes int pHint, boolean pCancelable) {
        this.pending(this.getString(pHint), pCancelable);
    }

    @Override
    public void toast(@StringRes int pMessage) {
        this.toast(this.getString(pMessage));
    }

    @Override
    public void onLoadListSuccess() {

    }

    @Override
    public void onLoadListFailed(Throwable e) {

    }

    @Override
    public void onRelatedGroupChange(RelatedGroup pRelatedGroup) {
        relatedGroupChange(pRelatedGroup);
    }

    @Override
    public void onDelete(long pGroupId) {
        // Closes the screen when the entry it shows has been deleted.
        if (pGroupId == mRelatedGroup.getGroupId()) {
            Toast.makeText(this, R.string.chat_group_assistance_related_group_be_deleted,
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onAdd(RelatedGroup pRelatedGroup) {

    }

    @Override
    public void onAddAidRelatedGroup(RelatedGroup pRelatedGroup) {

    }

    @Override
    public void onAidRelatedGroupChange(RelatedGroup pRelatedGroup) {
        relatedGroupChange(pRelatedGroup);
    }

    /**
     * Only updates for this same group are handled. If the flag is neither JoinRequest nor
     * GroupInvited, this screen can no longer show the entry, so it closes; otherwise the newer
     * entry replaces the shown one.
     */
    private void relatedGroupChange(RelatedGroup pRelatedGroup) {
        if (pRelatedGroup != null && pRelatedGroup.getGroupId() == mRelatedGroup.getGroupId()) {
            if (pRelatedGroup.getRelatedGroupFlag() != RelatedGroupFlag.JoinRequest &&
                    pRelatedGroup.getRelatedGroupFlag() != RelatedGroupFlag.GroupInvited) {
                finish();
            }
            else {
                mRelatedGroup = pRelatedGroup;
                initComponentValue();
            }
        }
    }
}
