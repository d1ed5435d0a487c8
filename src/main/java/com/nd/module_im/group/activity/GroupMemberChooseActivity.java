/*
 * Lets the user pick one group member and returns that member's uri to the caller as an activity
 * result. The mode comes from CHOOSE_TYPE: TYPE_CHOOSE_AT picks directly, and TYPE_CHOOSE_TRANFER
 * first asks for confirmation in a dialog that shows the member's name. Both loaded and searched
 * lists go through refreshView, which drops the current user before filling the adapter. Callers
 * start it through the static helpers, from either an Activity or a Fragment, and read
 * RESULT_KEY_URI in their onActivityResult.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.smartcan.accountclient.UCManager;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * 群成员列表界面：“选择界面”
 * <p>
 * 可以点击群成员，目前有两个功能：
 * ＃选择当群成员@时
 * ＃选择把群主转让给的人
 */
public class GroupMemberChooseActivity extends GroupMemberBaseActivity {

    public static final String CHOOSE_TYPE = "CHOOSE_TYPE";
    public static final int TYPE_CHOOSE_AT = 11;
    public static final int TYPE_CHOOSE_TRANFER = 12;
    public static final String RESULT_KEY_URI = "RESULT_KEY_UID";
    public static final int AT_GROUP_MEMBER_REQUEST_CODE = 10111;

    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type defaults to the @-mention mode.
        mType= getIntent().getIntExtra(CHOOSE_TYPE, TYPE_CHOOSE_AT);
        initEvent();
    }

    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final GroupMember groupMember = mAdapter.getItem(position);
                // Only the transfer mode asks for confirmation; selectGroupMember runs only when
                // the positive button is pressed.
                if (mType == TYPE_CHOOSE_TRANFER) {
                    new MaterialDialog.Builder(GroupMemberChooseActivity.this)
                            .title(R.string.chat_hint)
                            .content(String.format(getResources().getString(R.string.chat_sure_transfer_group),
                                    NameCache.instance.getName(GroupMemberChooseActivity.this, groupMember.getUri())))
                            .positiveText(R.string.confirm).negativeText(R.string.cancel_text)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    selectGroupMember(groupMember);
                                }
                            })
                            .show();
                } else {
                    selectGroupMember(groupMember);
                }
            }
        });
    }

    @Override
    public void getDataSuccess(List<GroupMember> groupMembers) {
        super.getDataSuccess(groupMembers);
        // super.getDataSuccess has already copied the list into the base cache, so the removal in
        // refreshView does not drop the current user from that cache.
        refreshView(groupMembers);
    }

    @Override
    public void getSearchResult(List<GroupMember> groupMembers) {
        super.getSearchResult(groupMembers);
        refreshView(groupMembers);
    }

    private void refreshView(List<GroupMember> groupMembers) {
        if (mAdapter == null || groupMembers == null) {
            return;
        }
        // The current user's uid is turned into a string so it can be compared with member uris.
        String uid = UCManager.getInstance().getCurrentUser().getUser().getUid() + "";
        for (GroupMember groupMember : groupMembers) {
            if (groupMember.getUri().equals(uid)) {
                // Removing inside the for-each is followed at once by break, so the iterator is
                // never advanced after the change; only the first matching member is removed.
                groupMembers.remove(groupMember);
                break;
            }
        }
        mAdapter.refresh(groupMembers);
    }

    private void selectGroupMember(GroupMember groupMember) {
        // A null member leaves the screen open with no result set.
        if (groupMember != null) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_KEY_URI, groupMember.getUri());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Defaults to AT_GROUP_MEMBER_REQUEST_CODE and the @-mention mode.
     */
    public static void startActivity(Activity activity, long gid) {
        startActivity(activity, gid, AT_GROUP_MEMBER_REQUEST_CODE, TYPE_CHOOSE_AT);
    }

    public static void startActivity(Activity activity, long gid, int requestCode, int type) {
        Intent intent = new Intent(activity, GroupMemberChooseActivity.class);
        intent.putExtra(GroupMemberBaseActivity.KEY_GID, gid);
        intent.putExtra(GroupMemberChooseActivity.CHOOSE_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same intent as startActivity, but started through the fragment so the result comes back to
     * the fragment's onActivityResult.
     */
    public static void fragmentStartActivity(Fragment fragment, long gid, int requestCode, int type) {
        Intent intent = new Intent(fragment.getActivity(), GroupMemberChooseActivity.class);
        intent.putExtra(GroupMemberBaseActivity.KEY_GID, gid);
        intent.putExtra(GroupMemberChooseActivity.CHOOSE_TYPE, type);
        fragment.startActivityForResult(intent, requestCode);
    }

}
