/*
 * Lets the user type a friend id and invite that person into a group passed in the launching
 * Intent. The OK handler checks that the id is not blank and starts an AsyncTask. The task shows a
 * progress dialog, calls the group's inviteMembers off the main thread, builds a message from the
 * result list that holds the id, and shows it in a toast when done. The task finishes the activity
 * in every outcome, so one invite attempt closes the screen.
 */
package com.nd.module_im.common.dialog;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.commonResource.activity.BaseActivity;
import com.nd.module_im.R;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult;

/**
 * 邀请好友入群界面
 */
public class InviteFriendActivity extends BaseActivity
{
	/**
	 * Intent extra key whose value must be the Group to invite into, since onCreate casts it to
	 * that type.
	 */
	public final static String EXTRA_GROUP = "extra_group";
	private EditText mEtFriendId;
	private TextView mBtnCancel;
	private TextView mBtnDetermine;
	private Group mGroup;
	private ProgressDialog inviteFriendProgressDialog;
	private static final String TAG = "InviteFriendActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Without the extra, no layout is set and no handlers are attached, which leaves an empty
		// screen; the code that uses mGroup is never reached.
		if (bundle != null && bundle.containsKey(EXTRA_GROUP))
		{
			mGroup = (Group) bundle.get(EXTRA_GROUP);
			setContentView(R.layout.chat_activity_invite_friend);
			initView();
			initEvent();
		}

	}

	private void initView()
	{
		mEtFriendId = (EditText) findViewById(R.id.et_friend_id);
		mBtnCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
		mBtnDetermine = (TextView) findViewById(R.id.tv_dialog_ok);
	}

	private void initEvent()
	{
		mBtnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				InviteFriendActivity.this.finish();
			}
		});
		mBtnDetermine.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					String friendIdString = mEtFriendId.getText().toString().trim();
					// 空值检验
					if (TextUtils.isEmpty(friendIdString))
					{
						Toast.makeText(InviteFriendActivity.this, getResources().getString(R.string.chat_please_type_friend_id),
								Toast.LENGTH_SHORT).show();
						return;
					}
					// 空值检验
					if (TextUtils.isEmpty(friendIdString))
					{
						Toast.makeText(InviteFriendActivity.this, getResources().getString(R.string.chat_please_type_friend_id),
								Toast.LENGTH_SHORT).show();
						return;
					}
					// The group id travels as a string because all of the task's parameters are
					// strings, and doInBackground parses it back with Long.valueOf.
					new InviteAsyncTask().execute(String.valueOf(mGroup.getGid()), friendIdString);
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		});
	}

	class InviteAsyncTask extends AsyncTask<String, Void, String>
	{
		private long mGroupId;
		private String mFriendId;

		@Override
		protected String doInBackground(String... params)
		{
			mGroupId = Long.valueOf(params[0]);
			mFriendId = params[1];
			Log.d(TAG, "群ID：" + mGroupId + "，好友ID：" + mFriendId);
			String result = "";
			StringBuilder sb = new StringBuilder();
			sb.append(getResources().getString(R.string.chat_invite_friend));
			try
			{
				// Runs on the background thread. The returned map groups the invited ids by join
				// result, and any group may be absent from the map, hence the null checks below.
				Map<GroupJoinResult, List<String>> map = mGroup.inviteMembers(mFriendId);
				List<String> acceptList = map.get(GroupJoinResult.GroupJoinAccepted);
				List<String> rejectList = map.get(GroupJoinResult.GroupJoinRejected);
				List<String> waitList = map.get(GroupJoinResult.GroupJoinPendingApprove);
				// Example: if the id appears in the pending list, the toast reads the invite text,
				// the success text, a comma and the waiting-for-approval text. If no list holds
				// the id, the result part stays empty.
				if (acceptList != null && acceptList.contains(mFriendId))
				{
					result = getResources().getString(R.string.chat_friend_joined_group_successfully);
				}
				else if (rejectList != null && rejectList.contains(mFriendId))
				{
					result = getResources().getString(R.string.chat_bug_friend_rejected_invitation);
				}
				else if (waitList != null && waitList.contains(mFriendId))
				{
					result = getResources().getString(R.string.chat_waiting_for_his_approval);
				}
				sb.append(getResources().getString(R.string.chat_successful));
				sb.append("，");
				sb.append(result);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				sb.append(getResources().getString(R.string.chat_failed) + "222");
			}
			finally
			{
				// Placed in finally, so the activity is finished whether the invite worked or
				// threw. onPostExecute still dismisses the progress dialog and shows the toast
				// afterwards.
				finish();
			}
			return sb.toString();
		}

		@Override
		protected void onPreExecute()
		{
			// The last argument makes the dialog cancelable, so the user can close it with back,
			// but nothing stops the task, which keeps running.
			inviteFriendProgressDialog = ProgressDialog.show(InviteFriendActivity.this, getResources()
					.getString(R.string.chat_invite_friend), getResources().getString(R.string.chat_inviting_friend), false, true);
		}

		@Override
		protected void onPostExecute(String result)
		{
			inviteFriendProgressDialog.dismiss();
			Toast.makeText(InviteFriendActivity.this, result, Toast.LENGTH_SHORT).show();
		}
	}

}
