/*
 * Shows either a group's detail screen or a discussion's detail screen under a shared toolbar,
 * choosing by the GroupTag passed in the intent. The root LinearLayout is built in code with the
 * fixed id ID, and the toolbar is inflated into it. The chosen fragment is added to that root only
 * on first creation, and the root becomes the content view afterwards. A null or unknown tag makes
 * onCreate throw.
 */
package com.nd.module_im.group.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.group.fragment.DiscussionDetailFragment;
import com.nd.module_im.group.fragment.GroupDetailFragment;

import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

/**
 * 群和讨论组详情页面的容器
 */
public class GroupDiscussionDetailActivity extends BaseIMCompatActivity {
    /**
     * Fixed view id for the code-built root, used as the fragment container id; it stays the same
     * across recreation, so the restored fragment finds its container again.
     */
    public static final int ID = 62432;

    private ImageView mBtnReturn;

    private static final String KEY_IS_FROM_CHAT = "IS_FROM_CHAT";

    public static final String GROUP_ID="group_id";
    public static final String GROUP_TAG="group_tag";
    /**
     * Packs the group id, the tag (as a Serializable extra) and the from-chat flag under the keys
     * that onCreate reads back.
     */
    public static void start(Context context,long groupId,GroupTag groupTag,boolean isFromChat){
        Intent intent=new Intent(context,GroupDiscussionDetailActivity.class);
        intent.putExtra(GROUP_ID,groupId);
        intent.putExtra(GROUP_TAG,groupTag);
        intent.putExtra(KEY_IS_FROM_CHAT,isFromChat);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing group id reads as 0 and is passed on to the fragment unchecked.
        long groupId = getIntent().getLongExtra(GROUP_ID,0);
        GroupTag groupTag = (GroupTag) getIntent().getSerializableExtra(GROUP_TAG);
        boolean isFromChat  = getIntent().getBooleanExtra(KEY_IS_FROM_CHAT,false);
        // The root and its id must exist before the fragment transaction names root.getId();
        // commit() runs later, by which time setContentView has attached the root.
        LinearLayout root = initView(groupTag);
        FragmentManager fm = getFragmentManager();
        Fragment fragment;
        if (groupTag==GroupTag.GROUP){
           fragment = GroupDetailFragment.newInstance(groupId,isFromChat);
        }else if (groupTag==GroupTag.DISCUSSION){
           fragment =DiscussionDetailFragment.newInstance(groupId,isFromChat);
        }else{
            // A null tag also lands here, because it equals neither constant.
            throw new IllegalArgumentException();
        }
        // On recreation the FragmentManager restores the earlier fragment into container ID by
        // itself, so the freshly built fragment is simply not added.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(root.getId(), fragment).commit();
        }
        setContentView(root);
    }
    @NonNull
    private LinearLayout initView(GroupTag groupTag) {
        LinearLayout root = new LinearLayout(this);
        root.setId(ID);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater= LayoutInflater.from(this);


        layoutInflater.inflate(R.layout.common_toolbar,root,true);

        Toolbar mToolbar = (Toolbar) root.findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Any tag other than GROUP gets the discussion title, but onCreate throws for unknown tags
        // right after this returns.
        if (groupTag==GroupTag.GROUP){
            mToolbar.setTitle(R.string.chat_group_setting);
        }else{
            mToolbar.setTitle(R.string.chat_discussion_setting);
        }

        return root;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
