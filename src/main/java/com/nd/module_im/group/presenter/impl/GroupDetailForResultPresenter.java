/*
 * Loads one group's extended info on a background thread, builds a GroupDetailForSearch from it
 * and pushes it to the view, then lets the user apply to join that group. init must run before
 * onNameChanged can work: it sets groupOwnerUri and registers this object with NameCache. When the
 * owner's display name changes, onNameChanged rebuilds the detail from the fields init cached.
 * onApplyGroupMember uses the lock flag to refuse a second join request while one is running, and
 * clears it when the join thread ends, on success or on exception.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.util.Log;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.group.bean.GroupDetailForSearch;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IGroupDetailForResultPresenter;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult;

/**
 * 群详情UI搜索页面
 */
public class GroupDetailForResultPresenter implements NameCache.INameChangerListener,IGroupDetailForResultPresenter {

	private IGroupDetailForResultPresenter.IGroupDetailView groupDetailView;
	private Group group;
	private GroupJoinResult groupJoinResult;
	private GroupDetailForSearch groupDetailForSearch;
	private Context pContext;
	private static final String TAG = GroupDetailForResultPresenter.class.getSimpleName();
	private String groupName;
	private String groupOwnerUri;
	private String groupOwner;
	private String groupIntroduction;
	private String groupAuthorization;
	/**
	 * True while a join request is in flight; set before the worker thread starts and reset by
	 * that thread on both of its exit paths.
	 */
	private boolean lock = false;

	public GroupDetailForResultPresenter(IGroupDetailForResultPresenter.IGroupDetailView groupDetailView, Group g) {
		this.groupDetailView = groupDetailView;
		this.group = g;
		this.pContext = AppFactory.instance().getApplicationContext();
	}
	
	@Override
	public void onNameChanged(String userUri, String nameNew) {
		// Compares against the owner URI that init stored. The other fields come from the values
		// cached by init, so the view always gets a complete detail object with only the owner
		// name replaced.
		if (groupOwnerUri.equals(userUri)) {
			groupOwner = nameNew;
			groupDetailForSearch = new GroupDetailForSearch(groupName, String.valueOf(group.getGid()), groupOwner, groupIntroduction, groupAuthorization);
			groupDetailView.refreshUI(groupDetailForSearch);
		}
	}
	
	public void init() {
		
		groupDetailView.pendingUI(pContext.getString(R.string.chat_loading_detail_please_waiting));
		new Thread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				//获取群信息
				Map<String, Object> detail;
				try {
					// This is a blocking call, which is why it runs on the new thread. On failure
					// the view shows the message and the method returns early, so no fields are
					// set and no name listener is registered.
					detail = group.getGroupExtInfo();
				} catch (Exception e) {
					String msg = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_fetch_group_detail_failed);
					groupDetailView.displayResult(msg);
					return;
				}

                Log.d("", "");
				groupName = (String)detail.get("gname");
				//群主Uri
				groupOwnerUri = (String)detail.get("owner_uri");
				//群主名字
				groupOwner = NameCache.instance.getName(pContext, groupOwnerUri);
				NameCache.instance.addNameChangedListener(GroupDetailForResultPresenter.this);
				//群简介
				groupIntroduction = (String)detail.get("introduction");
				//群授权模式
				int authorization = (Integer)detail.get("request_policy");
				if (authorization == 1) {
					//同意申请
					groupAuthorization = pContext.getString(R.string.chat_agree_to_join);
				}else if(authorization == 2) {
					//管理员授权
					groupAuthorization = pContext.getString(R.string.chat_administrator_grant);
				}else if(authorization == 3) {
					//拒绝申请
					groupAuthorization = pContext.getString(R.string.chat_reject_request);
				}else {
					groupAuthorization = "";
				}
				
				groupDetailForSearch = new GroupDetailForSearch(groupName, String.valueOf(group.getGid()), groupOwner, groupIntroduction, groupAuthorization);
				groupDetailView.refreshUI(groupDetailForSearch);
			}
		}).start();
	}
	
	/**
	 * Always returns null; the outcome reaches the user only through displayResult on the view.
	 */
	public String onApplyGroupMember(final String applyInfo) {
		if (isLock()) {
			Log.e(TAG, "repeat apply be a group member");
		}else {
			groupDetailView.pendingUI(pContext.getString(R.string.chat_applying_please_waiting));
			setLock(true);
			groupJoinResult = null;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// joinGroup blocks on this worker thread. The three listed results each
						// show their own message; a result outside these cases shows nothing but
						// still releases the lock.
						switch (_IMManager.instance.getMyGroups().joinGroup(group.getGid(), applyInfo)) {
						case GroupJoinAccepted:
							groupDetailView.displayResult(pContext.getString(R.string.chat_join_success));
							break;
						case GroupJoinPendingApprove:
							groupDetailView.displayResult(pContext.getString(R.string.chat_need_group_owner_grant));
							break;
						case GroupJoinRejected:
							groupDetailView.displayResult(pContext.getString(R.string.chat_application_was_rejected));
							break;
						}
						setLock(false);
					} catch (Exception e) {
						e.printStackTrace();
						final String msg = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_apply_join_group_failed);
						groupDetailView.displayResult(msg);
						setLock(false);
					}
				}
			}).start();
		}
		return null;
	}
	
	public boolean isLock() {
		return lock;
	}

	/**
	 * The setter is synchronized but isLock is not, so the check in onApplyGroupMember and the
	 * later setLock(true) are two separate steps.
	 */
	public synchronized void setLock(boolean lock) {
		this.lock = lock;
	}
}
