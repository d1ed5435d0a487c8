/*
 * Shows the details of a group found by search (name, number, owner, introduction and join policy)
 * and lets the user apply to join it. The Group passed to newInstance goes through the arguments
 * into a GroupDetailForResultPresenter. The loaded GroupDetailForSearch comes back through
 * refreshUI, is kept in a field and is saved in the instance state. As a result, onResume redraws
 * it directly and calls the presenter's init only while none is held. The presenter callbacks
 * refreshUI, pendingUI and displayResult post their work with runOnUiThread.
 */
package com.nd.module_im.group.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.dialog.CustomLoadingDialog;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.bean.GroupDetailForSearch;
import com.nd.module_im.group.dialog.ApplyGroupMemberDialog;
import com.nd.module_im.group.presenter.IGroupDetailForResultPresenter;
import com.nd.module_im.group.presenter.impl.GroupDetailForResultPresenter;
import com.nd.module_im.group.widget.GroupDetailItem;

import nd.sdp.android.im.sdk.group.Group;

/**
 * 群详情
 */
public class GroupDetailFragmentForSearch extends Fragment implements IGroupDetailForResultPresenter.IGroupDetailView {
    /**
     * Bundle key for the saved group detail; its value is the class's simple name.
     */
    private static final String GROUP_DETAIL_FOR_SEARCH = GroupDetailFragmentForSearch.class.getSimpleName();
    public static final String KEY_GROUP = "group";
    /** 群信息页面显示内容 */
    private TextView
            mTvGroupName,
            mTvGroupNumber,
            mTvGroupOwner,
            mTvGroupAuthorization;
    private Button mBtnApplyGroupMember;
    private GroupDetailItem mGdiIntroduction;

    private IGroupDetailForResultPresenter mPresenter;
    private CustomLoadingDialog mDialog;
    private GroupDetailForSearch mGroupDetailForSearch;

    public static GroupDetailFragmentForSearch newInstance(Group pGroup) {
        GroupDetailFragmentForSearch fragment = new GroupDetailFragmentForSearch();
        Bundle bundle = new Bundle();
        // The group travels as a Parcelable and is read back under KEY_GROUP in onCreate.
        bundle.putParcelable(KEY_GROUP, pGroup);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A detail saved before recreation is restored here, which lets onResume skip loading.
        if (savedInstanceState != null) {
            mGroupDetailForSearch = savedInstanceState.getParcelable(GROUP_DETAIL_FOR_SEARCH);
        }
        if (getArguments() != null) {
            mPresenter = new GroupDetailForResultPresenter(this, (Group) getArguments().getParcelable(KEY_GROUP));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_group_detail_for_search, container, false);
        // For most rows only the content TextView is kept. The introduction row is kept whole
        // because its text goes through setContentText.
        mTvGroupName = ((GroupDetailItem) view.findViewById(R.id.gdi_name)).getTvContent();
        mTvGroupNumber = ((GroupDetailItem) view.findViewById(R.id.gdi_number)).getTvContent();
        mTvGroupOwner = ((GroupDetailItem) view.findViewById(R.id.gdi_owner)).getTvContent();
        mGdiIntroduction = (GroupDetailItem) view.findViewById(R.id.gdi_introduction);
        mTvGroupAuthorization = ((GroupDetailItem) view.findViewById(R.id.gdi_join_policy)).getTvContent();
        mBtnApplyGroupMember = (Button) view.findViewById(R.id.btn_apply_group);
        mBtnApplyGroupMember.setText(getString(R.string.chat_jion_group));
        mBtnApplyGroupMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyGroupMember();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGroupDetailForSearch != null) {
            refreshUI(mGroupDetailForSearch);
        } else {
            mPresenter.init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            mDialog.cancel();
        }
        // The cast holds because onCreate only ever assigns a GroupDetailForResultPresenter to
        // mPresenter.
        NameCache.instance.removeNameChangedListener((GroupDetailForResultPresenter) mPresenter);
        mPresenter = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(GROUP_DETAIL_FOR_SEARCH, mGroupDetailForSearch);
    }

    private void updateUI() {
        // Returns quietly until both a detail and the views exist, for example when refreshUI runs
        // before onCreateView has found the views.
        if (mGroupDetailForSearch == null) {
            return;
        }
        if (mTvGroupName == null
                || mTvGroupNumber == null
                || mTvGroupOwner == null
                || mGdiIntroduction == null
                || mTvGroupAuthorization == null) {
            return;
        }

        mTvGroupName.setText(mGroupDetailForSearch.getGroupName());
        mTvGroupNumber.setText(mGroupDetailForSearch.getGroupNumber());
        mTvGroupOwner.setText(mGroupDetailForSearch.getGroupOwner());
        mGdiIntroduction.setContentText(mGroupDetailForSearch.getGroupIntroduction());
        mTvGroupAuthorization.setText(mGroupDetailForSearch.getGroupAuthorization());
    }

    private void dismissDialog() {
        // Cancels and dismisses the dialog, then nulls the field so later calls do nothing.
        if (mDialog != null) {
            mDialog.cancel();
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void applyGroupMember() {
        // The button stays disabled while the reason dialog is open, so a second tap cannot open
        // another dialog. onDismiss enables it again whatever the outcome.
        mBtnApplyGroupMember.setEnabled(false);
        final ApplyGroupMemberDialog dialog = new ApplyGroupMemberDialog(getActivity(), R.style.MyDialog);
        dialog.show();
        dialog.initTitleAndValue(getString(R.string.chat_apply_reason), getString(R.string.chat_please_type_request_reason));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                // The application goes to the presenter only when the dialog's onCancel field is
                // empty, and dialog.mFriendGroupName is the text passed.
                if (TextUtils.isEmpty(dialog.onCancel)) {
                    mPresenter.onApplyGroupMember(dialog.mFriendGroupName);
                }
                mBtnApplyGroupMember.setEnabled(true);
            }
        });
    }

    @Override
    public void refreshUI(final GroupDetailForSearch groupDetail) {
        final Activity activity = getActivity();
        // After the fragment is detached there is no activity, and the detail is dropped.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                // Stored before updateUI so the same detail is saved in onSaveInstanceState and
                // reused by the next onResume.
                mGroupDetailForSearch = groupDetail;
                updateUI();
            }
        });
    }

    @Override
    public void pendingUI(final String hint) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces any current dialog with a new cancelable one holding the hint;
                // refreshUI and displayResult dismiss it later.
                dismissDialog();
                mDialog = new CustomLoadingDialog(getActivity(), hint);
                mDialog.setCancelable(true);
            }
        });
    }

    @Override
    public void displayResult(final String result) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                // A null or empty result only closes the dialog, without a toast.
                if (!TextUtils.isEmpty(result)) {
                    ToastUtils.display(activity, result);
                }
            }
        });
    }

}
