/*
 * Lists a group's members and offers long-press management actions that depend on the current
 * user's role in the group. onCreate looks up the group locally and finishes if it is not found;
 * otherwise the role picks one of three long-press handlers. A plain member only gets a
 * no-permission toast. An admin may remove plain members. The owner may grant or revoke admin
 * rights or remove any other member. Changes go through a GroupMemberChangePresenter together with
 * mGroupMembers, the list last shown, and that presenter answers through toast and changeSuccess.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.presenter.IGroupMemberChangePresenter;
import com.nd.module_im.group.presenter.impl.GroupMemberChangePresenter;

import java.util.List;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

/**
 * 群成员列表界面：“普通界面”
 * <p>
 * 长按群成员，若有群管理权限可以：
 * ＃设置管理员、踢人
 */
public class GroupMemberShowActivity extends GroupMemberBaseActivity implements IGroupMemberChangePresenter.View {

    private IGroupMemberChangePresenter mChangePresenter;
    private List<GroupMember> mGroupMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the group lookup so onDestroy can call cancelAll even when the screen
        // finishes early below.
        mChangePresenter = new GroupMemberChangePresenter(this, getGroupId());
        Group g = ContactSdkUtil.getGroupByGid(getGroupId());
        if (g == null) {
            finish();
            return;
        }
        // The role is the current user's role in this group, read from the Group object, not a
        // member's role.
        initEvent(g.getRole());
    }

    private void initEvent(GroupMemberRole role) {
        AdapterView.OnItemLongClickListener onItemLongClickListener = null;
        // Roles other than these three leave the listener null, so long presses do nothing.
        switch (role) {
            case GroupMemberRoleNormal:
                onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        ToastUtils.display(GroupMemberShowActivity.this, R.string.chat_authentication_wrong);
                        return false;
                    }
                };
                break;
            case GroupMemberRoleOwner:
                onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        openGroupMemberSettingListDialogForOwner(mAdapter.getItem(position));
                        return false;
                    }
                };
                break;
            case GroupMemberRoleAdmin:
                onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        final GroupMember groupMember = mAdapter.getItem(position);
                        // An admin may not act on other admins or on the owner, so only plain
                        // members reach the removal dialog.
                        if (groupMember.getRole() == GroupMemberRole.GroupMemberRoleAdmin
                                || groupMember.getRole() == GroupMemberRole.GroupMemberRoleOwner) {
                            ToastUtils.display(GroupMemberShowActivity.this, R.string.chat_authentication_wrong);
                        } else {
                            openGroupMemberSettingListDialogForAdmin(groupMember);
                        }
                        return false;
                    }
                };
                break;
        }
        mListView.setOnItemLongClickListener(onItemLongClickListener);
    }

    private void openGroupMemberSettingListDialogForAdmin(final GroupMember groupMember) {

        // The user cannot apply these actions to themselves; their own uri is matched against the
        // member's.
        if (groupMember.getUri().equals(IMSDKGlobalVariable.getCurrentUri())) {
            ToastUtils.display(GroupMemberShowActivity.this, R.string.chat_can_not_change_setting_self);
        } else {
            new MaterialDialog.Builder(this)
                    .items(new String[]{getString(R.string.chat_remove_the_member_out_of_group)})
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
                            // The dialog has a single item, so index 0 is removal.
                            switch (which) {
                                case 0:
                                    mChangePresenter.removeTheMemberOutOfGroup(groupMember, mGroupMembers);
                                    break;
                            }
                            materialDialog.dismiss();
                        }
                    })
                    .negativeText(R.string.chat_cancel)
                    .show();
        }
    }

    private void openGroupMemberSettingListDialogForOwner(final GroupMember groupMember) {
        if (groupMember.getUri().equals(IMSDKGlobalVariable.getCurrentUri())) {
            ToastUtils.display(GroupMemberShowActivity.this, R.string.chat_can_not_change_setting_self);
        } else {
            String configAdminTxt;
            // The first item's label follows the member's current role: revoke for an admin, grant
            // otherwise.
            if (groupMember.getRole() == GroupMemberRole.GroupMemberRoleAdmin) {
                configAdminTxt = getResources().getString(R.string.chat_revoke_administration);
            } else {
                configAdminTxt = getResources().getString(R.string.chat_grant_administration);
            }
            new MaterialDialog.Builder(this)
                    .items(new String[]{configAdminTxt, getString(R.string.chat_remove_the_member_out_of_group)})
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
                            switch (which) {
                                case 0:
                                    // The role is checked again when the item is chosen, so the
                                    // action matches the label that was shown.
                                    if (groupMember.getRole() == GroupMemberRole.GroupMemberRoleAdmin) {
                                        mChangePresenter.revokeAdministration(groupMember, mGroupMembers);
                                    } else {
                                        mChangePresenter.grantAdministration(groupMember, mGroupMembers);
                                    }
                                    break;

                                case 1:
                                    mChangePresenter.removeTheMemberOutOfGroup(groupMember, mGroupMembers);
                                    break;
                            }
                            materialDialog.dismiss();
                        }
                    })
                    .negativeText(R.string.chat_cancel)
                    .show();
        }
    }

    @Override
    public void getDataSuccess(List<GroupMember> groupMembers) {
        super.getDataSuccess(groupMembers);
        // Kept so each change request works on the same list the adapter is showing.
        mGroupMembers = groupMembers;
        refreshView(groupMembers);
    }

    @Override
    public void getSearchResult(List<GroupMember> searchedMembers) {
        super.getSearchResult(searchedMembers);
        // After a search, management actions receive the searched subset instead of the full list.
        mGroupMembers = searchedMembers;
        refreshView(searchedMembers);
    }

    /**
     * 根据传进来的群成员重新刷新界面。
     *
     * @param allGroupMembers 要显示的群成员
     */
    public void refreshView(List<GroupMember> allGroupMembers) {
        // An empty list returns early, so the adapter keeps its previous rows.
        if (mAdapter == null || allGroupMembers == null || allGroupMembers.size() == 0) {
            return;
        }
        mAdapter.refresh(allGroupMembers);
    }

    @Override
    public void toast(int resID) {
        ToastUtils.display(this, resID);
    }

    @Override
    public void changeSuccess() {
        // Redraws from the adapter's current data without reloading members from the presenter.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike the choose screen, this starts without a request code because no result is returned.
     */
    public static void startActivity(Activity activity, long gid) {
        Intent intent = new Intent(activity, GroupMemberShowActivity.class);
        intent.putExtra(GroupMemberBaseActivity.KEY_GID, gid);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including the early finish when the group is not found.
        mChangePresenter.cancelAll();
    }
}
