/*
 * Shows the user's friend groups and lets them add, rename and delete them, or, in select mode,
 * pick one group and return its id to the caller. onCreate builds the FriendGroupPresenter, then
 * runs the init steps in a fixed order and asks the presenter for the list. The presenter answers
 * through the IFriendGroupManagerPresenter.View callbacks at the bottom, which fill the
 * FriendGroupManagerAdapter and show toasts. Every request to the presenter is made only after a
 * network check. The visibility of the add-group row doubles as the delete-mode flag.
 */
package com.nd.module_im.friend.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.dialog.CancelDeletGroupMemberDialog;
import com.nd.module_im.common.dialog.CustomLoadingDialog;
import com.nd.module_im.common.dialog.EditNameDialog;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.friend.adapter.FriendGroupManagerAdapter;
import com.nd.module_im.friend.presenter.IFriendGroupManagerPresenter;
import com.nd.module_im.friend.presenter.impl.FriendGroupPresenter;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.smartcan.commons.util.helper.Tools;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;

/**
 * 好友分组管理Activity
 */

public class FriendGroupManagerActivity extends BaseIMCompatActivity
		implements
			View.OnClickListener, IFriendGroupManagerPresenter.View {
	/**
	 * Extra key that turns on select mode; it is private, so callers outside this class go through
	 * startWithSelectMode.
	 */
	private static final String ACTION_SELECT_MODE = "FriendGroupManagerActivity.selectMode";
	/**
	 * Result extra key; onSelectedFriendGroup puts the chosen group's getFriendGroupId() under it
	 * with RESULT_OK.
	 */
	public static final String RESULT_PARAM_GROUP_ID = "result.friendgroup.id";

	/**
	 * 是否在选择模式中 选择模式是指选择分组模式
	 */
	protected boolean mSelectMode = false;

	/** 好友分组数据适配器 */
	private FriendGroupManagerAdapter adapter;

	/** 点击新建按钮 */
	private View mAddFriendGroupLayout;

	private IFriendGroupManagerPresenter mPresenter;
	private ListView mLvFriendGroupManager;//创建好好友分组列表框
	private MenuItem mHeaderSetting;

	private boolean isShowSetting;// 数据返回时菜单尚未创建，记录菜单是否显示，有数据为true
	/**
	 * Loading dialog, created in initData only when the network is up; it is cancelled when the
	 * list callback arrives, in finish() and in onDestroy.
	 */
	private CustomLoadingDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity_friend_group_manager);
		// The presenter must exist before initData calls it, and its callbacks come back to this
		// activity as the View.
		mPresenter = new FriendGroupPresenter(this,getResources());

		Intent intent = getIntent();
		if(intent != null){
			mSelectMode = intent.getBooleanExtra(ACTION_SELECT_MODE,false );
		}
		
		// Order matters: initComponent finds the views that initEvent uses, and a subclass's
		// initComponentValue can change mSelectMode before initEvent reads it.
		initComponent();
		initComponentValue();
		initEvent();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the presenter drop its link to this view.
		mPresenter.release();

		if (mDialog != null) {
			mDialog.cancel();
		}
	}

	@Override
	public void finish() {
		super.finish();
		if (mDialog != null) {
			mDialog.cancel();
		}
	}

	/**
	 * Starts the screen for a result with the select-mode extra set to true; the chosen id comes
	 * back under RESULT_PARAM_GROUP_ID.
	 */
	public static void startWithSelectMode(Activity activity, int requestCode){
		Intent intent = new Intent(activity, FriendGroupManagerActivity.class);
		intent.putExtra(ACTION_SELECT_MODE,true);
		activity.startActivityForResult(intent, requestCode);
	}

	private void initData() {

		// With no network only a toast is shown: no loading dialog, no request, and the adapter
		// stays null.
		if (!Tools.isNetworkAvailable(this)) {
			ToastUtils.display(this, R.string.chat_network_unavailable);
		} else {
			mDialog = new CustomLoadingDialog(this,
					getString(R.string.chat_loading_friend_request_text));
			mDialog.setCancelable(true);
			mPresenter.getFriendGroupList();
		}
	}

	/**
	 * 初始化组件
	 */
	protected void initComponent() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mLvFriendGroupManager = (ListView)findViewById(R.id.lv_friend_group_manager);
		mAddFriendGroupLayout = findViewById(R.id.add_friend_group_layout);
	}

	/**
	 * 初始化组件值
	 */
	protected void initComponentValue() {
	}

	/**
	 * 初始化事件
	 */
	protected void initEvent() {
		mAddFriendGroupLayout.setOnClickListener(this);
		// Row taps are wired only in select mode, where a tap moves the adapter's single selection
		// and redraws the list.
		if (mSelectMode) {
			mLvFriendGroupManager.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					adapter.setSelected(position);
					adapter.notifyDataSetChanged();

				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.chat_create_group, menu);
		mHeaderSetting = menu.findItem(R.id.chat_menu_create);
		// The icon depends on the mode: a confirm icon in select mode, an edit icon otherwise.
		if (mSelectMode) {
			mHeaderSetting.setVisible(true);
			mHeaderSetting.setIcon(R.drawable.chat_bt_header_determine);
		} else {
			mHeaderSetting.setVisible(false);
			mHeaderSetting.setIcon(R.drawable.chat_bt_header_edit);
		}
		
		// Whatever the branch above set, visibility ends up following isShowSetting. It is true
		// only if a non-empty list arrived before the menu existed.
		if (isShowSetting) {
			mHeaderSetting.setVisible(true);
		} else {
			mHeaderSetting.setVisible(false);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.common_iv_header_back) {
			finish();
		} else if (id == R.id.common_iv_header_setting) {
			onHeaderSettingClick();
		} else if (id == R.id.add_friend_group_layout) {
			EditNameDialog myDialog = new EditNameDialog(this,
					R.style.MyDialog);
			myDialog.show();

			myDialog.initTitleAndValue(
					getString(R.string.chat_friend_group_mgr_add_group_text),
					getString(R.string.chat_friend_group_mgr_input_name_text),
					null);
			//限制分组名称的输入长度
			myDialog.setMaxLength(20);
			// A non-null mEditedName means the user confirmed a name. It is cleared before use, so
			// a second dismiss cannot add the group twice.
			myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					EditNameDialog myDialog = (EditNameDialog) dialog;
					if(myDialog.mEditedName != null) {
						String friendGroupName = myDialog.mEditedName;
						myDialog.mEditedName = null;
						addFriendGroup(friendGroupName);
					}
					myDialog.dismiss();
				}
			});
		}
	}

	/**
	 * The toolbar's action: confirms the selected group in select mode, else switches delete mode.
	 */
	private void onHeaderSettingClick() {
		if (mSelectMode) {
			// 判断网络是否可用
			if (!Tools.isNetworkAvailable(this)) {
				ToastUtils.display(this, R.string.chat_network_unavailable);
			} else {
				// A null or empty adapter, or no item at the selected position, falls through to
				// the "no group selected" toast.
				if (adapter != null && adapter.getCount() > 0) {
					FriendGroup friendGroup = (FriendGroup) adapter
							.getItem(adapter.getSelected());
					if (friendGroup != null) {
						onSelectedFriendGroup(friendGroup);
						return;
					}
				}
				ToastUtils.display(this,
						R.string.chat_friend_group_no_selected_group);
			}
		} else {
			// A visible add row means normal mode; hiding it enters delete mode. Delete mode is
			// entered only when at least one group exists.
			if (mAddFriendGroupLayout.getVisibility() == View.VISIBLE) {
				if (adapter.getCount() != 0) {
					mHeaderSetting.setIcon(R.drawable.chat_bt_header_determine);
					mAddFriendGroupLayout.setVisibility(View.GONE);
					adapter.setDeleteMode(true);
				}
			} else {
				mHeaderSetting.setIcon(R.drawable.chat_bt_header_edit);
				mAddFriendGroupLayout.setVisibility(View.VISIBLE);
				// On leaving delete mode with no groups left, the menu item is hidden as well, so
				// there is nothing to toggle.
				if(adapter.getCount() ==0){
					mHeaderSetting.setVisible(false);
				}
				adapter.setDeleteMode(false);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else if (item.getItemId() == R.id.chat_menu_create) {
			onHeaderSettingClick();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Protected so that a subclass can act on the choice instead of returning it.
	 */
	protected void onSelectedFriendGroup(FriendGroup friendGroup) {
		Intent intent = new Intent();
		intent.putExtra(RESULT_PARAM_GROUP_ID, friendGroup.getFriendGroupId());
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 新建好友组
	 */
	private void addFriendGroup(String groupName) {
		if (!Tools.isNetworkAvailable(this)) {
			ToastUtils.display(this, R.string.chat_network_unavailable);
		} else {
			mPresenter.addFriendGroup(groupName);
		}
	}

	/**
	 * Given to the adapter for its delete buttons. The clicked view's tag must be a FriendGroup,
	 * otherwise nothing happens. The confirm button calls deleteFriendGroup, which checks the
	 * network again.
	 */
	private View.OnClickListener mOnDeleteListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 判断网络是否可用
			if (!Tools.isNetworkAvailable(FriendGroupManagerActivity.this)) {
				ToastUtils.display(FriendGroupManagerActivity.this,
						R.string.chat_network_unavailable);
			} else {
				Object tag = v.getTag();
				if (tag != null && tag instanceof FriendGroup) {
					final FriendGroup friendGroup = (FriendGroup) tag;
					final CancelDeletGroupMemberDialog myDialog = new CancelDeletGroupMemberDialog(
							FriendGroupManagerActivity.this);
					myDialog.setTitle(R.string.chat_dialog_delete_group_title);
					myDialog.setValue(R.string.chat_dialog_delete_group_content);
					myDialog.setNegativeButton(
							getString(R.string.chat_dialog_delete_group_leftbtn),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									myDialog.dismiss();
								}
							});

					myDialog.setPositiveButton(
							getString(R.string.chat_dialog_delete_group_rightbtn),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									myDialog.dismiss();
									deleteFriendGroup(friendGroup);
								}
							});

				}
			}
		}
	};

	/**
	 * 删除好友组
	 * 
	 * @param friendGroup FriendGroup
	 */
	private void deleteFriendGroup(FriendGroup friendGroup) {
		// 判断网络是否可用
		if (!Tools.isNetworkAvailable(this)) {
			ToastUtils.display(this, R.string.chat_network_unavailable);
		} else {
			mPresenter.deleteFriendGroup(friendGroup);
		}
	}

	/**
	 * 修改好友组分组名
	 * 
	 * @param friendGroup FriendGroup
	 */
	private boolean renameGroupName(final FriendGroup friendGroup) {
		// Returning false leaves the long press unconsumed, so group id 0 gets no rename dialog.
		if (friendGroup.getFriendGroupId() == 0) {// 分组ID为0时不可修改
			return false;
		} else {
			final EditNameDialog modifyFriendGroupDialog = new EditNameDialog(
					this, R.style.MyDialog);
			modifyFriendGroupDialog.show();

			modifyFriendGroupDialog.initTitleAndValue(
					getString(R.string.chat_modify_friend_group_name),
					getString(R.string.chat_input_friend_group_name),
					friendGroup.getFriendGroupName());
			// Uses the same pattern as the add dialog: a non-null name means confirm, and it is
			// cleared before use.
			modifyFriendGroupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					EditNameDialog myDialog = (EditNameDialog) dialog;
					if(myDialog.mEditedName != null) {
						String newGroupName = myDialog.mEditedName;
						myDialog.mEditedName = null;
						// 判断网络是否可用
						if (!Tools.isNetworkAvailable(getBaseContext())) {
							ToastUtils.display(getBaseContext(),
									R.string.chat_network_unavailable);
						} else {
							mPresenter.renameFriendGroup(friendGroup, newGroupName);
						}
					}
				}
			});
		}

		// True tells the ListView that the long press was consumed.
		return true;
	}

	// ----------------------- 回调函数 ---------------

	@Override
	public void getFriendGroupListSuccess(List<FriendGroup> groupList) {
		// The loading dialog is cancelled before the finishing check, so it closes even if the
		// activity is going away.
		if (mDialog != null) {
			mDialog.cancel();
		}

		if(!isFinishing()) {
			// A null or empty list shows the add row and hides the menu item. If the menu is not
			// built yet, the state is kept in isShowSetting for onCreateOptionsMenu.
			if (null != groupList && groupList.size() > 0) {
				if (mHeaderSetting != null) {
					mHeaderSetting.setVisible(true);
				} else {
					isShowSetting = true;
				}
			} else {
				mAddFriendGroupLayout.setVisibility(View.VISIBLE);
				if (mHeaderSetting != null) {
					mHeaderSetting.setVisible(false);
				} else {
					isShowSetting = false;
				}
			}

			// The first result builds the adapter and the list listeners once; later results only
			// swap the list and redraw.
			if (adapter == null) {
				adapter = new FriendGroupManagerAdapter(this);
				adapter.setList(groupList);
				adapter.setOnDeleteClickListener(mOnDeleteListener);
				mLvFriendGroupManager.setAdapter(adapter);
				// 修改好友组名称
				mLvFriendGroupManager
						.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

							@Override
							public boolean onItemLongClick(
									AdapterView<?> parent, View view,
									int position, long id) {
								FriendGroup friendGroup = (FriendGroup) parent
										.getAdapter().getItem(position);
								return renameGroupName(friendGroup);
							}
						});

				// Row 0 is preselected in select mode, so confirming without a tap picks the first
				// group.
				if (mSelectMode) {
					adapter.setSelected(0);
				}
			} else {
				adapter.setList(groupList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void getFriendGroupListFail(Throwable e) {
		if (mDialog != null) {
			mDialog.cancel();
		}

		if(!isFinishing()) {
			// Falls back to a fixed failure text when the exception gives no display message.
			String msg = ExceptionUtils.getDisplayMessage(this, e);
			if (TextUtils.isEmpty(msg)) {
				msg = getString(R.string.chat_friend_group_get_failure);
			}
			ToastUtils.display(this, msg);
		}
	}

	@Override
	public void addFriendGroupSuccess(FriendGroup friendGroup) {
		if(!isFinishing()) {
			ToastUtils.display(this, R.string.chat_friend_group_add_success);
			if (adapter != null) {
				// Only redraws from the adapter's current list; no new list request is made here.
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void addFriendGroupFail(Throwable e) {
		if(!isFinishing()) {
			String msg = ExceptionUtils.getDisplayMessage(this, e);
			if (TextUtils.isEmpty(msg)) {
				msg = getString(R.string.chat_friend_group_add_failure);
			}
			ToastUtils.display(this, msg);
		}
	}

	@Override
	public void deleteFriendGroupSuccess() {
		if(!isFinishing()) {
			ToastUtils.display(this, R.string.chat_friend_group_delete_success);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void deleteFriendGroupFail(Throwable e) {
		if(!isFinishing() && e != null) {
			// FriendGroupException on delete is shown as the "group still has friends" message.
			if (e instanceof IFriendGroupManagerPresenter.FriendGroupException) {
				ToastUtils.display(this, R.string.chat_friend_group_has_friend);
			} else {
				String msg = ExceptionUtils.getDisplayMessage(this, e);
				if (TextUtils.isEmpty(msg)) {
					msg = getString(R.string.chat_friend_group_delete_failure);
				}
				ToastUtils.display(this, msg);
			}
		}
	}

	@Override
	public void renameFriendGroupSuccess() {
		if(!isFinishing()) {
			ToastUtils.display(this, R.string.chat_friend_group_eidt_success);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void renameFriendGroupFail(Throwable e) {
		if(!isFinishing() && e != null) {
			// On rename, FriendGroupException is shown as a plain edit failure, and
			// RenameDefaultGroupException gets its own message.
			if (e instanceof IFriendGroupManagerPresenter.FriendGroupException) {
				ToastUtils.display(this, R.string.chat_friend_group_edit_failure);
			} else if(e instanceof IFriendGroupManagerPresenter.RenameDefaultGroupException){
				ToastUtils.display(this, R.string.chat_friend_group_no_modify_default);
			} else {
				String msg = ExceptionUtils.getDisplayMessage(this, e);
				if (TextUtils.isEmpty(msg)) {
					msg = getString(R.string.chat_friend_group_edit_failure);
				}
				ToastUtils.display(this, msg);
			}
		}
	}

}
