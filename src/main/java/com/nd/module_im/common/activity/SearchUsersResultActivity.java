/*
 * Shows a list of users handed in through the launching Intent and lets the user send a friend
 * request from each row's button. A button click goes to changFriendState, which records the
 * chosen user, refuses the user's own id, and calls addFriend. addFriend opens either a note-input
 * dialog, when approval is needed, or a plain confirmation alert. Both paths end in addNewFriend,
 * which shows a progress dialog and passes a FriendRequest to the presenter. The presenter answers
 * through addFriendSuuccess or addFriendFail, which close that dialog and show a toast.
 * mSelectedUri and mSelectedUser carry the current choice between these steps, and only
 * mSelectedUri is kept in the saved instance state.
 */
package com.nd.module_im.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.dialog.CustomInputDialog;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.friend.presenter.IAddFriendPresenter;
import com.nd.module_im.friend.presenter.impl.AddFriendPresenter;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.smartcan.accountclient.core.User;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 搜索用户结果页面
 * 
 */
public class SearchUsersResultActivity extends BaseIMCompatActivity implements IAddFriendPresenter.View {
	/**
	 * Intent extra key for the users to list; initComponentValue reads it with an unchecked cast
	 * to List<User>.
	 */
	public static final String	SEARCH_CONTACTS		= "SEARCH_CONTACTS";
	/**
	 * Bundle key that keeps the selected uid string when the activity is recreated.
	 */
	public static final String	SELECTED_URI		= "selected_uri";

	/**
	 * Created in onCreate and released in onDestroy; addNewFriend creates a new one if it is null.
	 */
	private IAddFriendPresenter mPresenter;
	/**
	 * Backing data for the adapter: row position N shows element N, and that row's button passes N
	 * to changFriendState.
	 */
	private List<User> mSearchResultList;

	/**
	 * The selected user's uid as a decimal string; used as the request uri and compared with the
	 * current uri to block adding oneself.
	 */
	private String mSelectedUri;
	/**
	 * Set together with mSelectedUri in changFriendState and read by isNeedApproval,
	 * addNewFriendNoNeedAppoval and getAddFriendPolicy; it is not put in the saved state.
	 */
	private User mSelectedUser;
	private ListView mLvResultDisplay;

	/**
	 * Progress dialog from the latest addNewFriend call; both presenter callbacks dismiss it.
	 */
	private ProgressDialog		mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_search_users_list);
		if (savedInstanceState != null) {
			this.mSelectedUri = savedInstanceState.getString(SELECTED_URI);
		}
		// The presenter is created before the views are set up, so it exists before any row button
		// can be clicked.
		mPresenter = new AddFriendPresenter(this);
		// initComponent must run first because initComponentValue and initEvent use the ListView
		// it finds.
		initComponent();
		initComponentValue();
		initEvent();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a non-empty value is saved, so a restore without a selection leaves mSelectedUri
		// null.
		if (!TextUtils.isEmpty(mSelectedUri)) {
			outState.putString(SELECTED_URI, mSelectedUri);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPresenter.release();
	}

	protected void initComponent() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The home arrow shown here is handled in onOptionsItemSelected, which finishes the
		// activity.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mLvResultDisplay = (ListView) findViewById(R.id.lv_result_display);
	}

	protected void initComponentValue() {
		mLvResultDisplay.setDividerHeight(0);
		Intent intent = getIntent();
		mSearchResultList = (List<User>) intent.getExtras().get(SEARCH_CONTACTS);
		if (mSearchResultList == null) {
		}

	}

	protected void initEvent() {
		// 初始化Adapter
		if (adapter == null) {
			adapter = new SearchFriendAdapter();
			mLvResultDisplay.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		mLvResultDisplay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Returns true for every menu item, so the activity consumes all option selections.
		return true;
	}

	protected void changFriendState(int position) {
		// Both selection fields are set before the self check, so they stay set even when the add
		// is refused.
		User user = mSearchResultList.get(position);
		mSelectedUri = String.valueOf(user.getUid());
		mSelectedUser = user;
		// Example: if the current uri is "1001" and the user's uid is 1001, String.valueOf gives
		// "1001", the strings match, and the toast appears instead of a request.
		if (mSelectedUri != null && mSelectedUri.equals(IMGlobalVariable.getCurrentUri())) {
			ToastUtils.display(this, R.string.chat_friend_canot_add_self);
			return;
		}
		// Group id 0 is passed as the friend group.
		addFriend(0);
	}

	// 是否需要对方同意
	private boolean isNeedApproval(User user) {
		// Defaults to true and becomes false only when the user's "org.org_id" property equals the
		// own org id and the add-friend policy is not 1. Example: own org 42, property "42",
		// policy 0 gives false; the same with policy 1 gives true; a missing property gives true.
		boolean needApproval = true;
		if (user != null && user.getAdditionalProperties().containsKey("org.org_id")) {
			String strOrgId = (String) user.getAdditionalProperties().get("org.org_id");
			long orgId = _IMManager.instance.getMyFriends().getOrgId();
			// The long org id is turned into a decimal string so it can be compared with the
			// String property.
			if (strOrgId.equals("" + orgId)) {
				if (_IMManager.instance.getMyFriends().getAddFriendPolicy() != 1) {
					needApproval = false;
				}
			}
		}
		return needApproval;
	}

	private void addNewFriendNeedAppoval(final long groupId, final String uri) {
		CustomInputDialog dialog = new CustomInputDialog(SearchUsersResultActivity.this, R.style.MyDialog);
		// The dialog is shown before its title, hint and listener are set.
		dialog.show();
		dialog.initTitleAndValue(getString(R.string.chat_add_friend_note), getString(R.string.chat_add_friend_note_hint), null);
		dialog.setButtonListener(new CustomInputDialog.OnButtonListener() {

			@Override
			public void onPostiveButton(CustomInputDialog dialog) {
				String note = dialog.mEditedName;
				// A null note becomes "", so the request always carries a non-null note.
				if (note == null) {
					note = "";
				}
				addNewFriend(groupId, uri, note);
				dialog.dismiss();
			}

			@Override
			public void onNegativeButton(CustomInputDialog dialog) {
				dialog.dismiss();
			}
		});
	}

	private void addNewFriend(final long groupId, final String uri, String note) {
		// Cancelable, so the back key can close the progress dialog.
		mDialog = ProgressDialog.show(this, "",getString(R.string.chat_adding_friend), true);
		mDialog.setCancelable(true);

		FriendRequest friendRequest = new FriendRequest();
		friendRequest.friendGroupId = groupId;
		friendRequest.uri = uri;
		friendRequest.note = note;
		if (mPresenter == null) {
			mPresenter = new AddFriendPresenter(this);
		}
		mPresenter.addFriend(friendRequest);
	}

	private void addNewFriendNoNeedAppoval(final long groupId) {
		Map<String, Object> map = mSelectedUser.getAdditionalProperties();
		String realName = mSelectedUser.getNickName();
		// "org__real_name" from the additional properties overrides the nickname as the name shown
		// in the message.
		if (map != null && map.containsKey("org__real_name")) {
			realName = (String) map.get("org__real_name");
		} 
		
		// Final copies are captured, so the OK handler uses the name and id from the moment the
		// dialog was built, even if mSelectedUri changes later.
		final String contactName = realName;
		final String contactId = mSelectedUri;
		

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.chat_add_friend);
		String format = getString(R.string.chat_sure_add_friend);
		String msg = String.format(format, contactName);
		builder.setMessage(msg);
		builder.setNegativeButton(getString(R.string.chat_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(getString(R.string.chat_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String curId = IMGlobalVariable.getCurrentUri();
				// Checks for adding oneself again when OK is pressed, using the id captured above.
				if (contactId != null && contactId.equals(curId)) {
					ToastUtils.display(SearchUsersResultActivity.this, R.string.chat_friend_canot_add_self);
					return;
				}
				dialog.dismiss();
				// This path sends no note, only an empty string.
				addNewFriend(groupId, contactId, "");
			}
		});
		builder.show();
	}

	private void addFriend(final long groupId) {
		if (isNeedApproval(mSelectedUser)) {
			addNewFriendNeedAppoval(groupId, mSelectedUri);
		} else {
			addNewFriendNoNeedAppoval(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only request code 100 with RESULT_OK; the group id comes from the
		// "result.friendgroup.id" long extra, default 0, and is applied to the current selection.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				if (data != null) {
					long groupId = data.getLongExtra("result.friendgroup.id", 0L);
					addFriend(groupId);
				}
			}
		}
	}

	
	private int getAddFriendPolicy() {
		// Returns -1 when nothing is selected. It returns the own add-friend policy when the org
		// ids match and 1 otherwise. Example: own org 42 with user org "42" and policy 0 returns
		// 0, while user org "7" or a missing property returns 1. The "wrong org" placeholder holds
		// only when reading the property throws, and it cannot equal a decimal org id string.
		if (mSelectedUser == null) return -1;
		String tempOrgId = "wrong org";
		try {
			tempOrgId = (String) mSelectedUser.getAdditionalProperties().get("org.org_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
        String orgId = "" + _IMManager.instance.getMyFriends().getOrgId();
        int _policy = orgId.equals(tempOrgId) ? _IMManager.instance.getMyFriends().getAddFriendPolicy():1;
		return _policy;
	}
	
	@Override
	public void addFriendSuuccess() {
		if (mDialog != null)
			mDialog.dismiss();

		if (!isFinishing()) {
    		// Policy 1 shows the wait-for-confirmation toast; any other value, including -1, shows
    		// the plain success toast.
    		if (getAddFriendPolicy() == 1) {
            	// 等待对方确认
        		ToastUtils.display(SearchUsersResultActivity.this, R.string.chat_add_friend_sucs_wait_for_confirm);
            }else {
            	ToastUtils.display(SearchUsersResultActivity.this, R.string.chat_add_friend_sucs);
            }
		}
	}

	@Override
	public void addFriendFail(Throwable e) {
		if (mDialog != null)
			mDialog.dismiss();

		// The toast is skipped if the activity is already finishing when the result arrives.
		if (!isFinishing()) {
			if (e != null) {
				String msg = ExceptionUtils.getDisplayMessage(this, e);
				// An empty display message falls back to the generic add-friend failure text, and
				// a null throwable shows the unknown-error text.
				if (TextUtils.isEmpty(msg)) {
					msg = getString(R.string.chat_add_friend_faild);
				}
				ToastUtils.display(SearchUsersResultActivity.this, msg);
			}else{
				ToastUtils.display(SearchUsersResultActivity.this, getString(R.string.chat_unknown_error));
			}
			
		}
	}

	private class SearchFriendAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return mSearchResultList.size();
		}

		@Override
		public Object getItem(int position) {

			return mSearchResultList.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The row position serves as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			User user = mSearchResultList.get(position);
			ViewHolder holder;
			// Row views are recycled: new rows are inflated and their child views cached in a
			// ViewHolder tag, and reused rows read that tag back.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(SearchUsersResultActivity.this, R.layout.chat_search_users_list_item, null);
				holder.mIvHeadPhoto = (ImageView) convertView.findViewById(R.id.iv_friend_photo);
				holder.mIbConcernFriend = (Button) convertView.findViewById(R.id.ib_concern_friend);
				holder.mTvFriendName = (TextView) convertView.findViewById(R.id.tv_friend_name);
				holder.mTvFriendSignature = (TextView) convertView.findViewById(R.id.tv_friend_signature);
				holder.mIvFriendGender = (ImageView) convertView.findViewById(R.id.iv_friend_gender);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 设置Item的值
			Map<String, Object> map = user.getAdditionalProperties();
			String realName = user.getNickName();
			if (map != null && map.containsKey("org__real_name")) {
				realName = (String) map.get("org__real_name");
			}
			AvatarManger.instance.displayAvatar(MessageEntity.PERSON, String.valueOf(user.getUid()), holder.mIvHeadPhoto, true);
			holder.mTvFriendName.setText(realName);
			holder.mTvFriendSignature.setVisibility(View.VISIBLE);
			// The signature line shows the uid rather than a signature.
			holder.mTvFriendSignature.setText(String.valueOf(user.getUid()));
			
			// Both branches set the background, text and enabled state, so a recycled button never
			// keeps the previous row's look.
			if (ContactSdkUtil.isMyFriend(user.getUid())) {
				holder.mIbConcernFriend.setBackgroundResource(R.drawable.chat_bt_already_concern);
				holder.mIbConcernFriend.setText(getString(R.string.chat_followed));
				holder.mIbConcernFriend.setEnabled(false);
			} else {
				holder.mIbConcernFriend.setBackgroundResource(R.drawable.chat_bt_concern_friend);
				holder.mIbConcernFriend.setText(getString(R.string.chat_follow_ta));
				holder.mIbConcernFriend.setEnabled(true);
			}

			holder.mIbConcernFriend.setTag(user.getUid());
			// A new listener is set on every bind with this row's position, so a recycled button
			// acts on the row it now shows.
			holder.mIbConcernFriend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changFriendState(position);
				}
			});

			return convertView;
		}

	}

	/**
	 * Null until initEvent first runs.
	 */
	private SearchFriendAdapter	adapter;

	/**
	 * Holds a row's child views once found, so rebinding a recycled row skips the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		ImageView	mIvHeadPhoto;
		Button		mIbConcernFriend;
		TextView	mTvFriendName;
		TextView	mTvFriendSignature;
		ImageView	mIvFriendGender;
	}
}
