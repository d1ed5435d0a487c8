/*
 * Shows either the sections the user follows or the sections the user manages, chosen by an int
 * type that newInstance passes in and onCreateView reads into mType. onExecute picks the matching
 * service call for each page of 20. A broadcast receiver registered in onCreateView feeds follow
 * and creation changes into onForumListChange, which edits the adapter in place instead of
 * reloading. The receiver is unregistered in onDestroy. Rows get a manager icon when the user's
 * role on the section is creator or admin.
 */
package com.nd.forum.fragment.forum.impl;

import com.nd.schoollife.R;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.forum.fragment.forum.BaseForumListFragment;
import com.nd.forum.task.ForumBaseTask;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.ui.community.broadcast.ForumListChangeListener;
import com.nd.schoollife.ui.community.broadcast.ForumListChangeReciver;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 我订阅的或我管理的版块列表
 *
 */
public class MyForumListFragment extends BaseForumListFragment implements ForumListChangeListener {

	/**
	 * Values for mType; FOLLOW is also the default when the argument is missing.
	 */
	public static final int FOLLOW = 1;
	public static final int MANAGER = 2;

	//接收订阅，版块新增的广播
	private ForumListChangeReciver mReceiver;
	
    //1:我订阅的  2:我管理的
    private int mType = FOLLOW;
    
    
    /**
     * Stores the type in the arguments under "arg"; any value other than FOLLOW makes onExecute
     * load the managed list.
     */
    public static MyForumListFragment newInstance(int type) {
    	MyForumListFragment fg = new MyForumListFragment();
    	Bundle args = new Bundle();
    	args.putInt("arg", type);
    	fg.setArguments(args);
    	return fg;
    }

    /**
     * 初始化对应订阅的广播
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
    @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState) {
    	// Reads the type before the base onCreateView runs at the end of this method, so mType is
    	// already set when the base class builds the view.
    	Bundle bundle = getArguments();
		if (bundle != null) {
			mType = bundle.getInt("arg",FOLLOW);
		}
    	if (mReceiver == null) {
    	mReceiver = new ForumListChangeReciver();
        mReceiver.addForumListChangeListener(this);
        // Registered against the activity on the first onCreateView only and released once in
        // onDestroy. A recreated view reuses the existing receiver.
        getActivity().registerReceiver(mReceiver, new IntentFilter("com.nd.schoollife.broadcast.forumlistchange"));
    	}
    	return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public ForumSectionList onExecute(ForumBaseTask.LoadMode arg0) throws DaoException {


    	// Any mType other than FOLLOW, MANAGER included, falls through to the managed-section
    	// request.
    	return mType == FOLLOW
    			? ForumServiceFactory.INSTANCE.getForumSectionService().getMyFollowSectionList(mPage, 20, true)
				: ForumServiceFactory.INSTANCE.getForumSectionService().getMyManageSectionList(mPage, 20, true);
    }

    @Override
    protected int getNodataStringResource() {
        return R.string.forum_str_square_subscribe_nodata_tip1;
    }
    
    @Override
    public void onDestroy() {
    	getActivity().unregisterReceiver(mReceiver);
    	super.onDestroy();
    }

    @Override
    public void bindDataToItem(ForumListViewHolder holder, final ForumSectionInfo data) {
    	super.bindDataToItem(holder, data);

    	// Both branches set visibility, so a holder bound earlier to a managed section does not
    	// keep its icon. INVISIBLE rather than GONE keeps the icon's space in the row either way.
    	if (RoleAuthority.CommunityRole.CREATOR.val() == data.getRole() || RoleAuthority.CommunityRole.ADMIN.val() == data.getRole()) {
    		holder.mManagerImageView.setVisibility(View.VISIBLE);
		}else {
			holder.mManagerImageView.setVisibility(View.INVISIBLE);
		}
    }

	@Override
	public void onForumListChange(boolean isFollow, boolean isCreateOrAdmin, ForumSectionInfo data) {
		// An unfollow removes the section from either list. A follow or creation always adds it to
		// the followed list, and adds it to the managed list only when the broadcast marks the
		// user as creator or admin. For example, with mType MANAGER, isFollow true and
		// isCreateOrAdmin false, the list is left unchanged.
		if (!isFollow){
			mAdapter.removeCommunity(data);
		}else {//如果是我的订阅  响应新增动作; 如果是我管理的, 那么创建或者管理员才有权限新增
			if (mType==FOLLOW || (mType==MANAGER && isCreateOrAdmin)){
				mAdapter.addOneCommunity(data);;
			}
		}
	}

    @Override
	protected String fragmentInfo() {
		return mType == FOLLOW ? "我订阅的版块列表" : "我管理的版块列表";
	}
}
