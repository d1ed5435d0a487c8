/*
 * Opens the settings page of one group. start puts the group id into the intent, along with
 * whether the caller is the chat screen. onCreate then chooses the discussion or the ordinary
 * group fragment from the tag of the locally cached group. The layout is built in code as a
 * toolbar above a container with a fixed id, and the fragment is added to it once. GroupAction
 * describes the same group for the QR code page.
 */
package com.nd.module_im.group.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.group.fragment.DiscussionDetailFragment;
import com.nd.module_im.group.fragment.GroupDetailFragment;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.qrcode.QRActionUrl;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

/**
 * Detail page of a group (or discussion group) by its group id: members, notice, settings.
 */
public class GroupDetailActivity extends BaseIMCompatActivity {

    /**
     * Id of the root layout that holds the fragment. It stays the same across recreation so a
     * restored fragment finds its container again.
     */
    private static final int ID = 62433;
    private static final String KEY_GROUP_ID = "group_id";
    private static final String KEY_IS_FROM_CHAT = "IS_FROM_CHAT";

    public static void start(Context context, long groupId) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        // The flag is true only when the calling context is a ChatActivity; an application context
        // or any other screen gives false.
        intent.putExtra(KEY_IS_FROM_CHAT, context instanceof ChatActivity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id gives 0.
        long groupId = getIntent().getLongExtra(KEY_GROUP_ID, 0);
        boolean isFromChat = getIntent().getBooleanExtra(KEY_IS_FROM_CHAT, false);
        // Only the local cache is read. A group missing from it counts as an ordinary group, not a
        // discussion.
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(groupId);
        boolean isDiscussion = group != null && group.getTag() == GroupTag.DISCUSSION.getValue();

        LinearLayout root = new LinearLayout(this);
        root.setId(ID);
        root.setOrientation(LinearLayout.VERTICAL);
        // The shared toolbar layout is inflated into the root, so the fragment added later sits
        // below it in the vertical layout.
        LayoutInflater.from(this).inflate(R.layout.common_toolbar, root, true);
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        toolbar.setTitle(isDiscussion ? R.string.chat_discussion_setting : R.string.chat_group_setting);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(root);

        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = isDiscussion ? DiscussionDetailFragment.newInstance(groupId, isFromChat)
                    : GroupDetailFragment.newInstance(groupId, isFromChat);
            FragmentManager fm = getFragmentManager();
            // The fragments are platform android.app.Fragment objects, so the platform fragment
            // manager is used, not the support one.
            fm.beginTransaction().add(ID, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * What the QR code page shows for a group: a link that joins it when scanned.
     */
    public static class GroupAction implements QrCodeShowActivity.QrShowAction {
        private final long mGroupId;
        private final String mName;

        public GroupAction(long groupId, String name) {
            mGroupId = groupId;
            mName = name;
        }

        @Override
        public long getId() {
            return mGroupId;
        }

        @Override
        public String getName(Context context) {
            return mName;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.chat_group_qrcode);
        }

        @Override
        public String getUriContent() {
            // The add-group prefix is followed directly by the decimal group id, with no
            // separator, so group 123 ends in "123".
            return QRActionUrl.ACTIONURL_ADD_GROUP + mGroupId;
        }
    }
}
