/*
 * Settings screen that shows the signed-in user's id, user name and nickname, and opens the logout
 * page and the common configuration screen. onCreate finds the views and registers clicks, then
 * starts an AsyncTask that loads the current user off the main thread. On success the task stores
 * the user in IMGlobalVariable.user and fills the three labels; a null result shows a
 * login-failure toast.
 */
package com.nd.module_im.common.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.commonResource.activity.BaseActivity;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.im.activity.ComCfgActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout mReset;
	private TextView userId;
	private TextView userName;
	private TextView userNickname;
	private RelativeLayout mUpdate;
	private TextView mLogout;
	private RelativeLayout rlComCfg;
	private RelativeLayout rlVerResume;
	
	private ProgressDialog mLogoutDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chat_activity_setting);
		// initView must run first because setData writes into the TextViews it finds.
		initView();
		initData();
	}

	private void initView() {
		userId = (TextView) findViewById(R.id.tv_user_id);
		userName = (TextView) findViewById(R.id.tv_user_name);
		userNickname = (TextView) findViewById(R.id.tv_user_nickname);
		mReset = (RelativeLayout) findViewById(R.id.btn_reset_pwd_g);
		mUpdate = (RelativeLayout) findViewById(R.id.btn_update_pwd_g);
		mLogout = (TextView) findViewById(R.id.logout);
		rlComCfg = (RelativeLayout) findViewById(R.id.rl_common_config);
		rlVerResume = (RelativeLayout) findViewById(R.id.rl_version_resume);

		// This activity is the click listener for all five views, and onClick chooses its action
		// by view id.
		mLogout.setOnClickListener(this);
		mReset.setOnClickListener(this);
		mUpdate.setOnClickListener(this);
		rlComCfg.setOnClickListener(this);
		rlVerResume.setOnClickListener(this);
		((TextView) findViewById(R.id.header_text_title)).setText(R.string.chat_tab_setting);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		findViewById(R.id.btn_left).setVisibility(View.GONE);
	}

	private void initData() {
		GetUserInfoTask task = new GetUserInfoTask();
		task.execute();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.logout) {
			// Logout opens a component page URI through AppFactory instead of logging out here.
			AppFactory.instance().goPage(this, "cmp://com.nd.sdp.uc_component/logout");
		} else if (id == R.id.rl_common_config) {
			Intent intent = new Intent(this, ComCfgActivity.class);
			startActivity(intent);
		} else if (id == R.id.rl_version_resume) {
		}
	}

	private class GetUserInfoTask extends AsyncTask<Void, Integer, User> {
		@Override
		protected User doInBackground(Void... params) {

			User user = null;
			// Any exception while loading the user is printed and gives null, which onPostExecute
			// treats as failure.
			try {
				user = UCManager.getInstance().getCurrentUser().getUserInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return user;
		}

		@Override
		protected void onPostExecute(User user) {
			if (user == null) {
				Toast.makeText(SettingActivity.this,
						SettingActivity.this.getString(R.string.chat_login_fail), Toast.LENGTH_SHORT).show();
			} else {
				IMGlobalVariable.user = user;
				setData(user);
			}
		}
	}

	private void setData(User user) {
		// Each label is a prefix string followed by the value, for example the user-id label
		// followed by the uid.
		userId.setText(this.getString(R.string.chat_user_id) + user.getUid());
		userName.setText(this.getString(R.string.chat_user_name) + user.getUserName());
		userNickname.setText(this.getString(R.string.chat_user_nickname) + user.getNickName());
	}

}
